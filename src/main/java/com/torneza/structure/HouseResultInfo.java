/*
 * Holds one page of house list rows as HouseResultList entries, with page number, size and totals.
 */
package com.torneza.structure;

import java.util.List;

/*
* 房源list列表
*/
public class HouseResultInfo extends BaseResult{
	
	public int number;

	public List<HouseResultList> datalist;
	
	public int pageSize;
	
	public int totalElements;
	
	public int totalPages;	

}
