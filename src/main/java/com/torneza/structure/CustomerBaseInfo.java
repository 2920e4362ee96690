/*
 * Serializable customer record that also carries the BaseResult status fields. It holds three
 * phones with type strings, source fields, group id and name, counts and aliases, and a list of
 * CustomerDelForm entries. Unlike AddCustomerReqeustInfo, custId here is an int and every phone
 * field name starts lowercase.
 */
package com.torneza.structure;

import java.io.Serializable;
import java.util.List;

public class CustomerBaseInfo extends BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public int custId;
    public String custName;
    public String title;
    public String phone1;
    public String phone1Type;
    public String phone2;
    public String phone2Type;
    public String phone3;
    public String phone3Type;
    public String delegationSource;
    public String delegationSourceChild;
    public String custGroupId;
    public String custGroupName;
    public String entrustCount;
    public String createdTime;
    public String customerAlias;
    public List<CustomerDelForm> customerDelForms;
}
