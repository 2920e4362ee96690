/*
 * Response for the user's own showings, with a result code, a message, look counts,
 * ShowingInfoForMe entries, customer ids and paging values. It does not extend BaseResult and
 * declares result itself.
 */
package com.torneza.structure;

import java.util.List;

public class ShowingInfoForMeResult {

	public int result; // 是否成功，1成功 0 失败

	public String resultMessage;

	public int totalLookCount;

	public int workMateCount;

	public int myLookCount;

	public List<ShowingInfoForMe> mobileCustShowingForm;

	public List<Integer> customerIds;

	public int totalElements;
	public int totalPages;
	public int number;
	public int pageSize;
}
