/*
 * House dynamic entry extending BaseResult. Its prices and size are boxed Integers that may be
 * null, while the id and dynamicCount are strings.
 */
package com.torneza.structure;

public class DynamicHouseSourceInfo extends BaseResult {
    public String houseDelId;
    public String dynamicType;
    public long createdTime;
    public String resblockName;
    public String houseAlias;
    public String imgUrl;
    public Integer totalPrice;
    public Integer rentMonthPrice;
    public Integer buildSize;
    public String houseRoomType;
    public String dynamicCount;
    public String orientation;
    public Integer unreadAllCount;
}
