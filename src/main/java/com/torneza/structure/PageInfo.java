/*
 * Paging inputs shared by request types: the current page and the page size, both 0 unless set.
 */
package com.torneza.structure;

public class PageInfo {
	public int currentPage;
	public int pageSize;
}
