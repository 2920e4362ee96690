/*
 * Holds one page of follow-up records for a house, with page number, size and totals.
 */
package com.torneza.structure;

import java.util.List;

/*
* 房源跟进记录
*/
public class HouseFollowResultInfo extends BaseResult {
	
	public int number;
	
	public int pageSize;
	
	public int totalElements;
	
	public int totalPages;
	
	public List<HouseFollowResultList> mobileHouseTrackSingleForm;
}
