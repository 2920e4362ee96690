/*
 * Fetches the agent's medal data in the background, hands it to the listener, then stores it in
 * shared preferences.
 */
package com.torneza.async;

import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.PersonalMedal;
import com.torneza.util.Tools;

/**
 * 获取业务员奖章;
 */
public class AgentMedalTask extends BaseAsyncTask<PersonalMedal> {

	public AgentMedalTask(OnPostResultListener<PersonalMedal> resultListener) {
		super(resultListener);
	}

	@Override
	protected PersonalMedal doInBackground(String... uri) {
		return mDataUtil.getJsonResult(uri[0], params, PersonalMedal.class);
	}
	
	@Override
	protected void onPostExecute(PersonalMedal result) {
		super.onPostExecute(result);
		//存入缓存
		if (result != null && !Tools.isEmpty(result.badge)) {
			MyApplication.getInstance().sharedPreferencesFactory.setPersonalMedal(result);
		}
	}
}
