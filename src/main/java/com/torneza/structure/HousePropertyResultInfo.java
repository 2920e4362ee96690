/*
 * BaseResult with the owner's contact details, the address and showing counts; it has the same
 * fields as HouseKeyResultInfo, under a different type.
 */
package com.torneza.structure;

/**
 * 房源看房信息
 *
 */
public class HousePropertyResultInfo extends BaseResult{
	
	public String email;
	
	public String mobilePhone;
	
	public String houseAddress;
	
	public String homePhone;
	
	public String ownerName;
	
	public int surplusShowCount;
	
	public int todayShowCount;
	

}
