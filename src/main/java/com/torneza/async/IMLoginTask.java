/*
 * Performs the IM login. The background step POSTs the request info to the IM login URI. On the UI
 * thread the outcome is then recorded in application state, and a successful login broadcasts the
 * stored credentials and login data.
 */
package com.torneza.async;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.structure.IMLoginRequestInfo;
import com.torneza.structure.IMLoginResult;
import com.torneza.util.ConstantUtil;
import com.torneza.util.DataUtil;
import com.torneza.util.UriUtil;

/**
 * IM Login Task
 */
public class IMLoginTask extends AsyncTask<IMLoginRequestInfo, Integer, IMLoginResult>{

	@Override
	protected IMLoginResult doInBackground(IMLoginRequestInfo... params) {
		// A fresh DataUtil is made per run because this class extends AsyncTask directly and has
		// no inherited one.
		DataUtil mDataUtil = new DataUtil();
		return mDataUtil.postJsonResult(UriUtil.getIMUriUserLogin(), BaseParams.getInstance().getIMBaseParams(),params[0],IMLoginResult.class);
	}
	
	@Override
	protected void onPostExecute(IMLoginResult imLoginResult) {
		if(imLoginResult != null){
			// Only errorno 0 with non-null data counts as success. A null result, or any code
			// other than 50300, leaves the permission flag and stored data unchanged.
			if(imLoginResult.errorno == 0 && imLoginResult.data != null){
				MyApplication.getInstance().isNoIMLoginPermission = false;
				MyApplication.getInstance().sharedPreferencesFactory.setIMLoginResultInfo(imLoginResult.data);
				Intent intent = new Intent();
				intent.setAction(ConstantUtil.RECEIVER_ACTION_IM_LOGIN);
				// Limiting the intent to a single package keeps the broadcast from reaching other
				// apps.
				intent.setPackage("com.torneza.im");
				intent.putExtra("username", MyApplication.getInstance().sharedPreferencesFactory.getUsername());
				intent.putExtra("password", MyApplication.getInstance().sharedPreferencesFactory.getPassword());
				// The login data travels as a fastjson string extra, since the intent carries
				// strings.
				intent.putExtra("loginResultInfo", JSON.toJSONString(imLoginResult.data));
				MyApplication.getInstance().sendBroadcast(intent);
			}else if(imLoginResult.errorno == 50300){
				// 无IM登录权限
				MyApplication.getInstance().isNoIMLoginPermission = true;
			}
		}
	}

}
