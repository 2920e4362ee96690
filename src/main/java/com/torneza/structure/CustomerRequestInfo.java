/*
 * Paging request for one customer. Its single constructor sets custId, pageNo and pageSize, so
 * there is no no-argument form.
 */
package com.torneza.structure;

public class CustomerRequestInfo {

    public int custId;
    public int pageNo;
    public int pageSize;

    public CustomerRequestInfo(int custId, int pageNo, int pageSize) {
        this.custId = custId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
