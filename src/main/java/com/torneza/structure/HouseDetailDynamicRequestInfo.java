/*
 * Paged request for one house's activity feed, keyed by houseDelId.
 */
package com.torneza.structure;

/*
* 房源动态
*/
public class HouseDetailDynamicRequestInfo extends PageInfo {
	
	public int houseDelId;
}
