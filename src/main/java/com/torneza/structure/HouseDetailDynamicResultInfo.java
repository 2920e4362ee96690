/*
 * Holds one page of a house's activity entries as HouseDynamicForm objects, with page number, size
 * and totals.
 */
package com.torneza.structure;

import java.util.List;

/**
 * 房源动态
 *
 */
public class HouseDetailDynamicResultInfo extends BaseResult {
	
	public int number;
	
	public int pageSize;
	
	public int totalElements;
	
	public int totalPages;
	
	public List<HouseDynamicForm> houseMobileDynamicForm;
	
}
