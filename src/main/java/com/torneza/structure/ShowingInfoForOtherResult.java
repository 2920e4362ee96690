/*
 * BaseResult with look counts, a list of ShowingInfoForOther, customer ids and paging values;
 * unlike ShowingInfoForMeResult, it has no totalPages field.
 */
package com.torneza.structure;

import java.util.List;

/**
 * 查看他人带看信息 返回值
 */
public class ShowingInfoForOtherResult extends BaseResult{


	public int totalLookCount;

	public int myLookCount;

	public int workMateCount;

	public List<ShowingInfoForOther> mobileShowingforms;
	
	public List<Integer> customerIds;
	
	public int number;
	public int pageSize;
	public int totalElements;
}
