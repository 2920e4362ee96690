/*
 * Customer list reply, over BaseResult: totalElements and one page of CustomerResultList rows.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerResultInfo extends BaseResult {
    public int totalElements;
    public List<CustomerResultList> mobileCustomerDelListSaleForm;
}
