/*
 * Request to push a house to customers, with the house id, a reason, and custIds and phones held
 * as single strings, not lists.
 */
package com.torneza.structure;

public class PushHouseInfo {

	public int houseDelId;// 房源编号
	public String custIds;// 推送给客户id
	public String pushReason;// 推送理由
	public String phones;

	/**
	 * Parameters come in the order houseDelId, custIds, phones, pushReason, which differs from the
	 * field order, so check call sites when changing it.
	 */
	public PushHouseInfo(int houseDelId, String custIds, String phones, String pushReason) {
		this.houseDelId = houseDelId;
		this.custIds = custIds;
		this.phones = phones;
		this.pushReason = pushReason;
	}
}
