/*
 * Public-field request: an int customer id, date and time strings, a result, and a LookedHouse
 * list.
 */
package com.torneza.structure;

import java.util.List;

public class AddCustomerLookRequestInfo {
    public int custId;
    public String showDate;
    public String showBeginTime;
    public String showEndTime;
    public String showResult;
    public List<LookedHouse> showingHouseForm;
}
