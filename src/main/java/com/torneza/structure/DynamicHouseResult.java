/*
 * House dynamic list reply over BaseResult, with a nullable Integer unreadAllCount.
 */
package com.torneza.structure;

import java.util.List;

public class DynamicHouseResult extends BaseResult {
    public List<DynamicHouseSourceInfo> mobileIndexHouseDynamicFormList;

    public Integer unreadAllCount;
}
