/*
 * Logs a user in. It clears the stored cookie first, then posts the credentials, checks the result
 * code, and stores the credentials and user info. Next it binds the device, and finally it
 * notifies the listener and marks the session logged in. Failure paths return a BaseResult flagged
 * isLoginError instead of null.
 */
package com.torneza.async;

import android.os.AsyncTask;

import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.CodeInfo;
import com.torneza.structure.LoginInfo;
import com.torneza.structure.LoginRequestInfo;
import com.torneza.structure.LoginResult;
import com.torneza.util.DataUtil;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.igexin.sdk.PushManager;

/**
 * 登录
 */
public class LoginTask extends AsyncTask<LoginInfo, Integer, BaseResult> {

	private OnPostResultListener<BaseResult> resultListener;
	private LoginInfo loginInfo;

	public LoginTask(OnPostResultListener<BaseResult> onPostResultListener) {
		super();
		this.resultListener = onPostResultListener;
	}

	@Override
	protected BaseResult doInBackground(LoginInfo... params) {
		BaseResult result;
		loginInfo = params[0];
		DataUtil mDataUtil = new DataUtil();
		String strResult = mDataUtil.postJsonResult(UriUtil.getUriUserLogin(),BaseParams.getInstance().getBaseParams(), new LoginRequestInfo(loginInfo.username, loginInfo.password));
		// The reply is parsed twice: first as CodeInfo only to read the result code, then as
		// LoginResult for the user info.
		CodeInfo codeInfo = mDataUtil.getData(strResult, CodeInfo.class);
		if (codeInfo != null && codeInfo.result == 1) {
			LoginResult loginResult = mDataUtil.getData(strResult,LoginResult.class);
			// Credentials are saved as soon as the code is 1, even if the LoginResult parse below
			// fails.
			MyApplication.getInstance().sharedPreferencesFactory.setUsername(loginInfo.username);
			MyApplication.getInstance().sharedPreferencesFactory.setPassword(loginInfo.password);
			if (loginResult != null && loginResult.result == 1 && loginResult.resultMsg != null) {
				MyApplication.getInstance().sharedPreferencesFactory.setUserInfo(loginResult.resultMsg);
				// The device-binding reply becomes the task result, so its code decides whether
				// onPostExecute marks the login.
				result = mDataUtil.getJsonResult(UriUtil.getUriBindDevice("android",BaseParams.getInstance().getDeviceId(),BaseParams.getInstance().getAppVersion()), BaseParams.getInstance().getBaseParams(), BaseResult.class);
			} else {
				result = getBaseResult();
			}
		} else {
			// On a failed login the same reply is read as a BaseResult. Code 999 gets the
			// localized wrong-credentials message, and an unparseable reply falls back to the
			// generic error.
			result = mDataUtil.getData(strResult, BaseResult.class);
			if(result != null){
				result.isLoginError = true;
				if(result.result == 999){
					result.resultMsg = UIUtils.getString(R.string.username_or_password_wrong);
				}
			}else{
				result = getBaseResult();
			}
		} 
		return result;
		
	}
	
	/**
	 * Generic failure: code 0, login error flagged, localized "something wrong" message.
	 */
	private BaseResult getBaseResult(){
		BaseResult baseResultInfo = new BaseResult();
		baseResultInfo.result = 0;
		baseResultInfo.isLoginError = true;
		baseResultInfo.resultMsg = UIUtils.getString(R.string.something_wrong);
		return baseResultInfo;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the stored cookie is cleared before the
		// login request is built.
		MyApplication.getInstance().sharedPreferencesFactory.setCookie(null);
	}

	@Override
	protected void onPostExecute(BaseResult result) {
		if (!isCancelled()) {
			// The listener also receives a null result; nothing runs at all if the task was
			// cancelled.
			resultListener.onPostResult(result);
			// With UriUtil.IS_TEST set, any non-null result marks the login and starts push
			// initialization, whatever its code.
			if(result != null && (result.result == 1 || UriUtil.IS_TEST)){
				MyApplication.getInstance().sharedPreferencesFactory.setLogin(true);
				//初始化个推
				PushManager.getInstance().initialize(MyApplication.getInstance());
			}
		}
	}

	/**
	 * 把最后一个@及其之后的@和.都转换为_
	 * @param str 用户名
	 * @return 转换后的用户名
	 */
	public static String replaceString(String str){
		int index = str.lastIndexOf("@");
		if(index != -1){
			String preStr = str.substring(0, index);
			String afStr = str.substring(index);
			afStr = afStr.replace("@", "_").replace(".", "_");
			str = preStr + afStr;
		}
		return str;
	}
}
