/*
 * Paged reply, over BaseResult, holding pageNo, pageSize and a formList of entrust entries.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerEntrustInfo extends BaseResult{
    public int pageNo;
    public int pageSize;
    public List<CustomerEntrustFormList> formList;

}
