/*
 * Lists the buildings of one residential block for a filter; each building has an id, a name and a
 * long standard id.
 */
package com.torneza.structure;

import java.util.List;

public class HouseFilterBuildingResultList extends BaseResult {
	
	public List<Building> buildingList;
	/**
	 * 小区ID
	 */
	public int resblockId;
	
	public class Building{
		
		public int buildingId;
		
		public String buildingName;
		/**
		 * 楼栋标准ID
		 */
		public long buildingStandardId;
	}
}
