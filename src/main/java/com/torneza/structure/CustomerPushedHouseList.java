/*
 * Pushed-house entry that nests entries of its own type through sameList, forming a tree; sizes
 * and prices are doubles and the times are longs.
 */
package com.torneza.structure;

import java.util.ArrayList;
import java.util.List;

public class CustomerPushedHouseList {
    public String houseAlias;
    public String orientation;
    public String titleImgUrl;
    public int houseDelId;
    public int bedRoomAmount;
    public double totalPrices;
    public String resblockName;
    public int parlorRoomAmount;
    public double buildSize;
    public int status;
    public long createdTime;
    public long updatedTime;
    public double unitPrice;
    /**
     * 推荐原因
     */
    public String pushReason;
    /**
     * Starts as an empty ArrayList, so code walking the tree can iterate it without a null check
     * unless something assigns null to it.
     */
    public List<CustomerPushedHouseList> sameList = new ArrayList<CustomerPushedHouseList>();

}
