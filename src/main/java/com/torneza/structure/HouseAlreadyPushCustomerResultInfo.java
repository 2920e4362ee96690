/*
 * Holds one page of the customers a house has already been pushed to, with page number, size and
 * totals.
 */
package com.torneza.structure;

import java.util.List;

/*
* 已推送的客户列表
*/
public class HouseAlreadyPushCustomerResultInfo extends BaseResult{
	
	public int number;
	
	public int totalElements;
	
	public int pageSize;
	
	public int totalPages;
	
	public List<HouseAlreadyPushCustomerResultList> listMobileCustPushs;
	
}
