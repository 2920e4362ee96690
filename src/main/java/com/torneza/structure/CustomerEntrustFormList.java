/*
 * One entrust entry: delType, a long date plus a separate time string, district name and id, and a
 * bizcircle list. Its price, area and room bounds are ints, unlike the strings in CustomerDelForm.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerEntrustFormList {
    public int delType;
    public long date;
    public String time;
    public String districtName;
    public int districtId;
    public String paymentMode;
    public int minPrice;
    public int maxPrice;
    public int minArea;
    public int maxArea;
    public int minRooms;
    public int maxRooms;
    public String orientation;
    public List<CustomerDelBizcircleForm> customerDelBizcircleForms;
}
