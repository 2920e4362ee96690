/*
 * Workmate search request: pageNo and pageSize for paging, plus email, name and code filters.
 */
package com.torneza.structure;

public class WorkmateRequestInfo {
	public int pageNo;
	public String email;
	public String userName;
	public String userCode;
	public int pageSize;
}
