/*
 * Holder for one dynamic entry with its own result code and message. Alongside showingType,
 * dynamicType, a long createdTime and the raw dynamicContent string, it carries four nested
 * objects (push, search, attention and showing), any of which may be null.
 */
package com.torneza.structure;

import java.util.List;

/**
 * 委托详情动态
 *
 */
public class CustomerDetailDynamicContent {
    public int result;
    public String resultMessage;
    public String id;
    public CustomerPushDynamic customerPushDynamic;
    public CustomerSearchDynamic customerSearchDynamic;
    public CustomerAttentionDynamic customerAttentionDynamic;

    public int showingType;
    public long createdTime;
    public int dynamicType;
    public CustomerShowingHouseDynamic customerShowingDynamic;

    public String dynamicContent;// 0,"&nbsp;&nbsp;我给客户推荐"+"<font color=\"red\">成功带看<"/font>\r"+

    public int custId;

    public List<Integer> customerIds;
}
