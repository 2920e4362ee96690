/*
 * Contact holder whose three phone types are ints; custDemandBasicFormList and listLinkForm are
 * both lists of Integer.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerDetailPhoneForm {
    public String customerAlias;
    public String custName;
    public String phone1;
    public int phone1Type;
    public String phone2;
    public int phone2Type;
    public String phone3;
    public int phone3Type;
    public List<Integer> custDemandBasicFormList;
    public List<Integer> listLinkForm;
}
