/*
 * Holder with a single customer_ucid string field.
 */
package com.torneza.structure;

public class IMCustomerUcIdResultInfo {
	public String customer_ucid;

}
