/*
 * Fetches a user profile from the URL passed as the first argument. After delivery, it turns a
 * relative avatar path into a full address and caches the profile only when it belongs to the
 * logged-in user.
 */
package com.torneza.async;

import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.UserBaseInfo;
import com.torneza.util.Tools;

/**
 *获取用户基本信息
 *
 */
public class UserBaseInfoTask extends BaseAsyncTask<UserBaseInfo> {

	public UserBaseInfoTask(OnPostResultListener<UserBaseInfo> resultListener) {
		super(resultListener);
	}

	@Override
	protected UserBaseInfo doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], params,
				UserBaseInfo.class);
	}
	
	@Override
	protected void onPostExecute(UserBaseInfo result) {
		super.onPostExecute(result);
		if (result != null) {
			// 将头像相对路径转换为完整地址
			if(!Tools.isEmpty(result.image) && result.image.contains("/")){
				// Everything up to and including the first slash is dropped and the rest is
				// appended to the image host, so "u/a.jpg" becomes the host followed by "a.jpg".
				result.image = "http://images.example/" + result.image.substring(result.image.indexOf("/")+1, result.image.length());
			}
			// 只保存登录经纪人自己的信息，查同事的资料时不覆盖
			if (result.userId == MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().userId) {
				MyApplication.getInstance().sharedPreferencesFactory.setUserBaseInfo(result);
			}
		}
	}
}
