/*
 * Reply holding a result code, a message, one CustomerDetailPhoneForm and a list of Integer
 * customerIds.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerInvalidPhone {
    public int result;
    public String resultMessage;
    public CustomerDetailPhoneForm customerDetailPhoneForm;
    public List<Integer> customerIds;
}
