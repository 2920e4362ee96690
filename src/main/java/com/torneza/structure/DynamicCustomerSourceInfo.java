/*
 * Customer dynamic entry extending BaseResult. Its id, bounds and counts are boxed Integers that
 * may be null, and unboxing a null into an int throws NullPointerException.
 */
package com.torneza.structure;

public class DynamicCustomerSourceInfo extends BaseResult {
    public Integer custId;
    public String dynamicType;
    public String title;
    public String custName;
    public long createdTime;
    public String userName;

    public Integer roomMin;
    public Integer roomMax;
    public Integer priceMin;
    public Integer priceMax;
    public Integer buildSizeMin;
    public Integer buildSizeMax;

    public Integer unreadAllCount;

}
