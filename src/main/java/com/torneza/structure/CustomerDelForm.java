/*
 * Serializable entrust entry extending BaseResult. Every price, area and room bound, and the
 * rental start and period, is kept as a string, so numeric use needs parsing first. It nests a
 * list of CustomerDelBizcircleForm, while customerDelResblockForms is held as one String rather
 * than a list.
 */
package com.torneza.structure;

import java.io.Serializable;
import java.util.List;

/**
 * 客户更新--委托行程列表集合
 *
 */
public class CustomerDelForm extends BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String delId;
    public String districtName;
    public String districtId;
    public String paymentMode;
    public String minPrice;
    public String maxPrice;
    public String minArea;
    public String maxArea;
    public String minRooms;
    public String maxRooms;
    public String decorationStatus;
    public String orientation;
    public String floorType;
    public String rentalBegindate;
    public String rentalPeriod;
    public String leasePaymentMode;
    public List<CustomerDelBizcircleForm> customerDelBizcircleForms;
    public String customerDelResblockForms;
}
