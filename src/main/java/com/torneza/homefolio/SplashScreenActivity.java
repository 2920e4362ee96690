/*
 * Shows the splash layout while reusing UserLoginActivity's login logic with auto-login on, and
 * first asks the server for the latest app version. If the reported version is newer, a
 * non-cancelable dialog offers a download or quits. Otherwise goToMain picks the next screen from
 * the IM login state, the stored cookie and the gesture-lock setting.
 */
package com.torneza.homefolio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torneza.async.AppUpdateTask;
import com.torneza.base.plugins.BaseParams;
import com.torneza.dialog.AppDownLoadDialog;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.AppUpdateInfo;
import com.torneza.structure.LoginInfo;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

public class SplashScreenActivity extends UserLoginActivity {

	private AppUpdateTask mAppUpdateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isHasContainer = false;
		isAutoLogin = true;
		super.onCreate(savedInstanceState);

		mAppUpdateTask = new AppUpdateTask(appUpdateListener);
		mAppUpdateTask.execute(UriUtil.getUriAppUpdate());
	}

	@Override
	protected void onDestroy() {
		if (mAppUpdateTask != null) {
			mAppUpdateTask.cancel(true);
		}
		super.onDestroy();
	}

	private OnPostResultListener<AppUpdateInfo> appUpdateListener = new OnPostResultListener<AppUpdateInfo>() {

		@Override
		public void onPostResult(final AppUpdateInfo result) {
			boolean isNoNewVersion = true;
			// A null result or an empty version code counts as no update, so startup continues.
			if (result != null && !Tools.isEmpty(result.verCode)) {
				if (compareVersion(BaseParams.getInstance().getAppVersion(), result.verCode) < 0) {
					isNoNewVersion = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
					builder.setTitle(R.string.app_update_prompt);
					builder.setMessage(Tools.getReleaseString(getString(R.string.app_update_content), result.verCode));
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppDownLoadDialog appDownLoadDialog = new AppDownLoadDialog(SplashScreenActivity.this);
							appDownLoadDialog.showDialog(result);
						}
					});
					builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Declining the update closes the splash without opening any other
							// screen.
							finish();
						}
					});
					Dialog dialog = builder.create();
					dialog.show();
				}
			}
			if (isNoNewVersion) {
				goToMain();
			}
		}
	};

	/**
	 * 按点分段比较版本号的数字，1.10.0 比 1.9.0 新；缺的段按 0 算
	 */
	private static int compareVersion(String version1, String version2) {
		// Worked example: 1.10.0 against 1.9.0 gives 1-1 = 0, then 10-9 = 1, so the first is
		// newer. 1.2 against 1.2.0 compares the missing third part as 0 and returns 0.
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < parts1.length || i < parts2.length; i++) {
			int diff = versionPart(parts1, i) - versionPart(parts2, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// Non-digit characters are dropped, so "3b" reads as 3 and an all-letter part reads as 0.
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	private void goToMain() {
		// When the IM app is logged in but this app is not, the credentials the IM service stored
		// are reused. If either is empty, the login screen opens instead.
		if (MyApplication.getInstance().isIMLogin && !MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
			String username = MyApplication.getInstance().sharedPreferencesFactory.getUsername();
			String password = MyApplication.getInstance().sharedPreferencesFactory.getPassword();
			if (Tools.isEmpty(username) || Tools.isEmpty(password)) {
				goToOthersF(UserLoginActivity.class);
			} else {
				login(new LoginInfo(username, password));
			}
		} else if (MyApplication.getInstance().isLogin()) {
			// With a cookie present, the gesture lock screen comes first when locking is enabled.
			if (MyApplication.getInstance().sharedPreferencesFactory.isLock()) {
				goToOthersF(GestureLoginActivity.class);
			} else {
				goToOthersF(MainActivity.class);
			}
		} else {
			goToOthersF(UserLoginActivity.class);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.splash);
	}
}
