/*
 * Holds the owner's contact details, the house address, and today's and remaining showing counts;
 * it has the same fields as HousePropertyResultInfo.
 */
package com.torneza.structure;

/**
 * 房源钥匙
 *
 */
public class HouseKeyResultInfo extends BaseResult{
	
	public String email;
	
	public String mobilePhone;
	
	public String houseAddress;
	
	public String homePhone;
	
	public String ownerName;
	
	public int surplusShowCount;
	
	public int todayShowCount;

}
