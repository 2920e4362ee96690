/*
 * Loads the colleague list by POST and attaches a profile to each entry. The profile comes from
 * the chat-user cache under the key "folio." plus the user code, or is fetched by user ID when the
 * cache has none, and is then written back to that cache. The loop runs only when the response
 * reports result 1 and a non-empty list; otherwise the response is returned untouched.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.homefolio.MyApplication;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.WorkmateInfo;
import com.torneza.structure.WorkmateResult;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.List;
import java.util.Map;

/**
 * 加载同事列表
 * 
 */
public class WorkmateListLoader extends BaseAsyncTaskLoader<WorkmateResult> {

	public WorkmateListLoader(Context context, String url,
			Map<String, String> params, Object obj){
		super(context, url, params, obj);
	}

	@Override
	public WorkmateResult loadInBackground() {
		WorkmateResult result = mDataUtil.postJsonResult(url, params, obj,
				WorkmateResult.class);
		// 获取用户头像
		if (result != null && result.result == 1
				&& result.mobileWorkmateForms != null
				&& !result.mobileWorkmateForms.isEmpty()) {
			List<WorkmateInfo> data = result.mobileWorkmateForms;
			for (int i = 0; i < data.size(); i++) {
				UserBaseInfo userInfo = MyApplication.getInstance()
						.sharedPreferencesFactory
						.getChatUserInfo("folio." + data.get(i).userCode);
				// On a cache miss the profile is fetched using the same request parameters as the
				// list itself.
				if (userInfo == null) {
					userInfo = mDataUtil.getJsonResult(
							UriUtil.getUserById(data.get(i).userId + ""),
							params, UserBaseInfo.class);
				}
				// 缓存获得的用户信息
				if (userInfo != null) {
					MyApplication
							.getInstance()
							.sharedPreferencesFactory
							.setChatUserInfo(
									"folio." + data.get(i).userCode, userInfo);

					if(!Tools.isEmpty(userInfo.image) && userInfo.image.contains("/")){
						userInfo.image = "http://images.example/" + userInfo.image.substring(userInfo.image.indexOf("/")+1, userInfo.image.length());
					}
				}
				// If the fetch also failed, userInfo is null and the entry is still given that
				// null, so callers must expect entries without a profile.
				data.get(i).userInfo = userInfo;
			}
			return result;
		}
		return result;
	}
}
