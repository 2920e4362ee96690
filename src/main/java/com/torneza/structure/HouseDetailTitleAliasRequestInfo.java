/*
 * Request that sets the alias of the house given by houseDelId.
 */
package com.torneza.structure;

/*
* 编辑别名
*/
public class HouseDetailTitleAliasRequestInfo {
	
	public int houseDelId;
	
	public String houseAlias;

}
