/*
 * Builds HTTP header maps and a device identifier for network requests, all from one eagerly
 * created instance. Every header map carries a User-Agent made from the app's version name and the
 * device's brand, model and Android release. The IM variant adds an app id and, when a login
 * result is stored, its access token; another variant adds fixed app id and app secret headers.
 * getDeviceId generates an identifier once and then caches it in shared preferences.
 */
package com.torneza.base.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torneza.homefolio.MyApplication;
import com.torneza.service.OpenUDIDManager;
import com.torneza.structure.IMLoginResultInfo;
import com.torneza.util.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BaseParams {

	private static BaseParams instance = new BaseParams();
	private BaseParams(){}

	public static BaseParams getInstance(){
		return instance;
	}

	public Map<String, String> getBaseParams(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("User-Agent", getUserAgent());
		return params;
	}

	public Map<String, String> getIMBaseParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Lianjia-App-Id", "YOUR_IM_APP_ID");
		params.put("User-Agent", getUserAgent());
		// The token header is added only when a stored IM login result exists; otherwise the map
		// holds just the app id and User-Agent.
		IMLoginResultInfo loginResultInfo = MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo();
		if (loginResultInfo != null) {
			params.put("Lianjia-access-token", loginResultInfo.token);
		}
		return params;
	}

	public Map<String, String> getBaseLianjiaParams(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("User-Agent", getUserAgent());
		params.put("Lianjia-App-Id", "YOUR_APP_ID");
		params.put("Lianjia-App-Secret", "YOUR_APP_SECRET");
		return params;
	}

	/**
	 * 格式: Folio <APP-VERSION>;<BRAND> <MODEL>; Android <RELEASE>
	 */
	private String getUserAgent() {
		// No space follows the first semicolon; if getAppVersion returns null, string
		// concatenation writes the text null in its place.
		return "Folio " + getAppVersion() + ";" + android.os.Build.BRAND + " " + android.os.Build.MODEL+ "; Android " + android.os.Build.VERSION.RELEASE;
	}

	public String getDeviceId(){
		MyApplication myApplication = MyApplication.getInstance();

		// 尝试取手机IDID
		SharedPreferences sp = myApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A value stored under IDID in the config preferences is reused after trimming, so the
		// fallbacks below run only until an ID has been saved.
		String ID = sp.getString("IDID", "").trim();

		if (Tools.isEmpty(ID)) {
			// 生成新ID: 依次尝试 getDeviceId, OpenUDID, UUID, 随机数
			TelephonyManager tm = (TelephonyManager) myApplication.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// The telephony device id is tried first; OpenUDID, a UUID and a random number
				// follow in turn, each only when the step before left ID empty.
				ID = Tools.trim(tm.getDeviceId());
			} else {
				ID = "";
			}

			// 如果ID为空,则取OpenUDID
			if (Tools.isEmpty(ID)) {
				OpenUDIDManager.sync(myApplication);
				if (OpenUDIDManager.isInitialized()) {
					ID = OpenUDIDManager.getOpenUDID();
				}

				// 如果依旧为空,则取uuid
				if (Tools.isEmpty(ID)) {
					UUID uuid = UUID.randomUUID();
					ID = uuid.toString();
					// Stripping the dashes turns a 36-character UUID into 32 hex characters.
					if (!Tools.isEmpty(ID) && ID.contains("-")) {
						ID = ID.replace("-", "");
					}
				}

				// 如果依旧为空,取8位随机数
				if (Tools.isEmpty(ID)) {
					Random random = new Random();
					// nextInt(89999999) yields 0 to 89999998, so adding 10000000 gives 10000000 to
					// 99999998, always eight digits.
					int randomNum = random.nextInt(89999999) + 10000000;
					ID = String.valueOf(randomNum);
				}
			}

			// 保存生成的ID
			editor.putString("IDID", ID);
			// commit writes synchronously, so the new ID is stored before this method returns and
			// later calls reuse it.
			editor.commit();
		}

		return Tools.trim(ID);
	}

	public String getAppVersion() {
		// Stays null when the package lookup throws; the error is only printed.
		String appVersion = null;
		try {
			Context myApplication = MyApplication.getInstance();
			PackageInfo pi = myApplication.getPackageManager().getPackageInfo(myApplication.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersion;
	}

}
