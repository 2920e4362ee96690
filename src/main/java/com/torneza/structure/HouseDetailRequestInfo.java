/*
 * Request for one house's detail, naming the house only by houseDelId.
 */
package com.torneza.structure;

/*
* 房源详情
*/
public class HouseDetailRequestInfo {
	
	public int houseDelId;
}
