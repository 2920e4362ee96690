/*
 * Builds display text for a customer's price, area and room demand, and for a property's floor
 * band. The demand template is chosen by isDeal() in the application's shared preferences.
 * getFloor reads its labels through the application instance rather than a passed Context.
 */
package com.torneza.util;

import android.content.Context;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.CustomerDetailInfo;
import com.torneza.structure.CustomerResultList;

public class RichTextUtil {
    public static CharSequence getCustomerNeedString(Context context, CustomerResultList cus) {
        // Prices and areas are cast to int before formatting, so 99.9 shows as 99. Room values
        // pass through unchanged. Deal mode uses dynamic_customer_demand; otherwise
        // customer_demand_rent is used.
        return MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? context
                .getString(R.string.dynamic_customer_demand, (int) cus.minPrice, (int) cus.maxPrice,
                        (int) cus.minArea, (int) cus.maxArea, cus.minRooms, cus.maxRooms) : context.getString(
                        R.string.customer_demand_rent, (int) cus.minPrice, (int) cus.maxPrice, (int) cus.minArea,
                        (int) cus.maxArea, cus.minRooms, cus.maxRooms);
    }

    /**
     * The detail variant adds a fixed label in front of the text. Deal mode uses
     * customer_demand_deal rather than dynamic_customer_demand.
     */
    public static CharSequence getCustomerNeedString(Context context, CustomerDetailInfo cus) {
        // 需求
        return MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? ("需求：" + context.getString(
                R.string.customer_demand_deal, (int) cus.totalPriceMin, (int) cus.totalPriceMax, (int) cus.buildSizeMin,
                (int) cus.buildSizeMax, cus.roomLow, cus.roomUp)) : ("需求：" + context
                .getString(R.string.customer_demand_rent, (int) cus.totalPriceMin, (int) cus.totalPriceMax,
                        (int) cus.buildSizeMin, (int) cus.buildSizeMax, cus.roomLow, cus.roomUp));
    }
    
    /**
     * myfloor is a band code, not a floor number. 1, 2 and 3 select the low, middle and high
     * labels, and any other value selects the unknown label. For example, code 2 with totalFloor
     * 18 yields the middle label, then "/18", then the floor suffix.
     */
    public static String getFloor(int totalFloor, int myfloor) {
        String strFloor = null;
        // 1: 低楼层, 2: 中楼层, 3: 高楼层
        switch (myfloor) {
            case 1:
                strFloor = MyApplication.getInstance().getString(R.string.low_floor) + "/" + totalFloor
                        + MyApplication.getInstance().getString(R.string.house_list_filter_floor_desc);
                break;
            case 2:
                strFloor = MyApplication.getInstance().getString(R.string.middle_floor) + "/" + totalFloor
                        + MyApplication.getInstance().getString(R.string.house_list_filter_floor_desc);
                break;
            case 3:
                strFloor = MyApplication.getInstance().getString(R.string.high_floor) + "/" + totalFloor
                        + MyApplication.getInstance().getString(R.string.house_list_filter_floor_desc);
                break;
            default:
                strFloor = MyApplication.getInstance().getString(R.string.unkown) + "/" + totalFloor
                        + MyApplication.getInstance().getString(R.string.house_list_filter_floor_desc);
                break;
        }
        // Every branch, including default, assigns strFloor, so the result is never null.
        return strFloor;
    }
}
