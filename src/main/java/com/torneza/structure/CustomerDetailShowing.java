/*
 * One showing row: int id and flags, prices as doubles, and times, week, bizcircle and date as
 * strings.
 */
package com.torneza.structure;

public class CustomerDetailShowing {
    public int showingId;
    public int isMeLook;
    public int lookType;
    public double totalPrice;
    public double minPrice;
    public double maxPrice;
    public String startTime;
    public String week;
    public String bizcircleName;
    public String endTime;
    public String lookDate;
}
