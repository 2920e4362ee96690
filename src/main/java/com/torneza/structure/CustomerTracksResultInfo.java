/*
 * Track list reply with total, result code, message, customer ids and a list of CustomerTracks.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerTracksResultInfo {
	public int totalElements;
	public int result;
	public String resultMessage;
	public List<Integer> customerIds;
	public List<CustomerTracks> listCustomerTracks;
	/**
	 * Prints totalElements after customerIds, not in declaration order; each track appears through
	 * its own toString via the list.
	 */
	@Override
	public String toString() {
		return "CustomerTracksResultInfo [result=" + result
				+ ", resultMessage=" + resultMessage + ", customerIds="
				+ customerIds + ", totalElements=" + totalElements
				+ ", listCustomerTracks=" + listCustomerTracks + "]";
	}
}
