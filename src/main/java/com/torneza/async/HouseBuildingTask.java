/*
 * Posts a resblock filter form, with the inherited params, to the first URI passed to execute and
 * returns the reply parsed into a HouseFilterBuildingResultList.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseFilterBuildingResultList;
import com.torneza.structure.HouseFilterResblockFormRequestInfo;

public class HouseBuildingTask extends BaseAsyncTask<HouseFilterBuildingResultList> {

	/**
	 * Filter form used as the POST body; set once in the constructor and never changed.
	 */
	private HouseFilterResblockFormRequestInfo requestInfo;
	public HouseBuildingTask(HouseFilterResblockFormRequestInfo requestInfo,OnPostResultListener<HouseFilterBuildingResultList> onPostResultListener) {
		super(onPostResultListener);
		this.requestInfo = requestInfo;
	}

	@Override
	protected HouseFilterBuildingResultList doInBackground(String... uri) {
		return mDataUtil.postJsonResult(uri[0], params, this.requestInfo,HouseFilterBuildingResultList.class);
	}
}
