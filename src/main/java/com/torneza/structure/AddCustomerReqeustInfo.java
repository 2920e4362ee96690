/*
 * Serializable form for creating or editing an entrusted customer; it can travel in an Intent
 * extra. Phone slots 2 and 3 use capitalised field names, which are kept as they are.
 */
package com.torneza.structure;

import java.io.Serializable;
import java.util.List;

/**
 * 新增或编辑委托客户
 *
 */
public class AddCustomerReqeustInfo implements Serializable {
    /**
     * Keep this value fixed, or instances serialized earlier will fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    public String custId;
    public String custName;
    public String title;
    public String phone1;
    public String phone1Type;
    public String Phone2;
    public String Phone2Type;
    public String Phone3;
    public String Phone3Type;
    public String delegationSource;
    public String delegationSourceChild;
    public String custGroupId;
    public String businessType;
    public List<CustomerDelForm> customerDelForms;

    /**
     * Overwrites every field except businessType, which keeps its earlier value. The caller's list
     * reference is stored itself, not copied, so later edits to that list show through here.
     */
    public void resetData(String custId, String custName, String title, String phone1, String phone1Type, String Phone2, String Phone2Type, String Phone3, String Phone3Type, String delegationSource, String delegationSourceChild, String custGroupId, List<CustomerDelForm> customerDelForms) {
        this.custId = custId;
        this.custName = custName;
        this.title = title;
        this.phone1 = phone1;
        this.phone1Type = phone1Type;
        this.Phone2 = Phone2;
        this.Phone2Type = Phone2Type;
        this.Phone3 = Phone3;
        this.Phone3Type = Phone3Type;
        this.delegationSource = delegationSource;
        this.delegationSourceChild = delegationSourceChild;
        this.custGroupId = custGroupId;
        this.customerDelForms = customerDelForms;
    }
}
