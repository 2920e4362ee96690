/*
 * Request to like a follow-up record, which it names by its string trackId.
 */
package com.torneza.structure;

/*
* 房源跟进记录点赞
*/
public class HouseTrackAgreeRequestInfo {
	
	public String trackId;
}
