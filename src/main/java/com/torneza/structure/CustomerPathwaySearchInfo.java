/*
 * Paged reply: result code, message, pageNo, pageSize and a list of CustomerPathwaySearchFormList
 * records.
 */
package com.torneza.structure;

import java.util.List;

/**
 * 客户详情 搜索动态
 *
 */
public class CustomerPathwaySearchInfo {
    public int result;
    public String resultMessage;
    public int pageNo;

    public int pageSize;
    public List<CustomerPathwaySearchFormList> formList;
}
