/*
 * Holds one page of showing records for a house, as HouseAllLookResultList entries, with page
 * number, size and totals.
 */
package com.torneza.structure;

import java.util.List;

/*
* 房源带看记录
*/
public class HouseAllLookResultInfo extends BaseResult {

	public List<HouseAllLookResultList> mobileShowingforms;


	public int number;
	
	public int pageSize;
	
	public int totalElements;
	
	public int totalPages;

}
