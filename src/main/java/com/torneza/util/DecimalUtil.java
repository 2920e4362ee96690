/*
 * Rounds or truncates a double to a given scale and prints whole results without a decimal part;
 * also parses text to a double, falling back to 0.
 */
package com.torneza.util;

import java.math.BigDecimal;

public class DecimalUtil {
    public static String round(double doubleDecimal, int scale) {
        // BigDecimal takes the double's exact binary value, so 2.675, stored slightly below,
        // rounds to 2.67 at scale 2.
        BigDecimal b = new BigDecimal(doubleDecimal);
        double result = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Whole results drop the fraction: 3.0 returns "3", 3.5 returns "3.5".
        if (result == (int) result) {
            return (int) result + "";
        }
        return result + "";
    }
    
    public static String floor(double doubleDecimal, int scale) {
        BigDecimal b = new BigDecimal(doubleDecimal);
        double result = b.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
        if (result == (int) result) {
            return (int) result + "";
        }
        return result + "";
    }
    
    /**
     * 将String解析成double型，默认为0
     */
    public static double stringToDouble(String stringDoubleValue) {
        BigDecimal b = null;
        try {
            // Null or non-numeric text throws here, which prints the trace and returns 0.
            b = new BigDecimal(stringDoubleValue);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        try {
            return b.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
