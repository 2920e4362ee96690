/*
 * Holds one page of the user's own showings for a house, with page number, size and totals.
 */
package com.torneza.structure;

import java.util.List;

public class HouseMineLookResultInfo extends BaseResult {
	
	public int number;
	
	public int pageSize;
	
	public int totalElements;
	
	public int totalPages;
	
	public List<HouseMineLookResultList> mobileShowingforms;
	
}
