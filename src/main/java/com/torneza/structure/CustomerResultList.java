/*
 * Serializable customer row with price, area and room ranges, int flags, a long createdTime, and
 * contact, pinyin and code strings.
 */
package com.torneza.structure;

import java.io.Serializable;

public class CustomerResultList implements Serializable {
    private static final long serialVersionUID = 1L;
    public int custId;
    public String custName;
    public double minPrice;
    public double maxPrice;
    public double minArea;
    public double maxArea;
    public int minRooms;
    public int maxRooms;
    public String title;
    public long createdTime;
    public int isChainCustom;
    public String pinyin;
    public int custGroupId;
    public int custImage;
    public int isMyShowing;
    public int isEmphasis;
    public int isPastDue;
    public int isReceive;
    public int isRecommend;
    public String phone;
    public String isMobileReg;
    public int isLoginClient;
    public String customCode;

    /**
     * Leaves every field at its default: 0 for numbers, null for strings.
     */
    public CustomerResultList() {

    }

    /**
     * Sets only custId, custName, the price, area and room bounds, and title. createdTime, the
     * flags, pinyin, phone and the remaining fields stay at 0 or null.
     */
    public CustomerResultList(int custId, String custName, double minPrice,
                              double maxPrice, double minArea, double maxArea, int minRooms,
                              int maxRooms, String title) {
        super();
        this.custId = custId;
        this.custName = custName;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.minRooms = minRooms;
        this.maxRooms = maxRooms;
        this.title = title;
    }
}
