/*
 * One house within a showing: ids and floors as ints, prices and size as doubles, and image, name,
 * room type, district and satisfaction as text.
 */
package com.torneza.structure;

public class CustomerShowingHouseDynamicList {
    public int houseDelId;
    public String titleImage;
    public String resblockName;
    public String roomType;
    public double totalPrice;
    public String bizDistrictName;
    public double rentMonthPrice;
    public double unitPrice;
    public double buildSize;
    public String satisfaction;
    public int showingHouseType;
    public int floor;
    public int floorTotal;
}
