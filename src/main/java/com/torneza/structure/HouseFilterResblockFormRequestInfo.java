/*
 * Request that holds only a residential block name for the house filter.
 */
package com.torneza.structure;

public class HouseFilterResblockFormRequestInfo {
	
	public String resblockName;

}
