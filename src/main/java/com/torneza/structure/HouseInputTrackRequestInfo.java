/*
 * Request that adds follow-up text to the house given by houseDelId.
 */
package com.torneza.structure;

/*
* 房源录入跟进
*/
public class HouseInputTrackRequestInfo {
	
	public int houseDelId;
	
	public String trackContent;
}
