/*
 * BaseResult reply carrying a list of DynamicCustomerSourceInfo entries.
 */
package com.torneza.structure;

import java.util.List;

public class DynamicCustomerResult extends BaseResult {
    public List<DynamicCustomerSourceInfo> mobileIndexCustomerDynamicFormList;
}
