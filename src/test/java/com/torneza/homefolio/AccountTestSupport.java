package com.torneza.homefolio;

import static com.torneza.homefolio.StubsTestCase.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;

import com.torneza.aidl.IIMService;

/**
 * 启动、登录和账户测试的公共步骤：测试扮演 IM 应用；主界面底部 tab 像真机一样点；等后台任务做完
 */
public final class AccountTestSupport {

	public static final String IM = "com.torneza.im";
	/** IM 应用自己登录 IM 服务器时拿到的令牌（IM 服务器不认得它） */
	public static final String IM_TOKEN = "token-held-by-im-app";

	private AccountTestSupport() {
	}

	/** 装上 IM 应用 */
	public static void installImApp(Context context) {
		PackageInfo info = new PackageInfo();
		info.packageName = IM;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** 装上 IM 应用，绑定它的服务时给出它的登录 */
	static void serveImLogin(Application app, final String username, final String password) {
		installImApp(app);
		Intent intent = new Intent("com.torneza.aidl.IMService").setPackage(IM);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(IM, IM + ".IMService"),
				new IIMService.Stub() {
					@Override
					public String getLoginInfo() {
						return "{\"token\":\"" + IM_TOKEN + "\",\"uc_id\":\"u1001\"}";
					}

					@Override
					public String getUsername() {
						return username;
					}

					@Override
					public String getPassword() {
						return password;
					}

					@Override
					public boolean isLogin() {
						return true;
					}
				});
	}

	/**
	 * 启动时 IM 应用已装好、以销售经纪人登录着。应用启动（MyApplication.onCreate）时才绑定 IM 应用的服务，
	 * 所以用 @Config(application = AccountTestSupport.SalesInImApp.class) 换上这个应用类：先装好 IM 应用，再照常启动
	 */
	public static class SalesInImApp extends MyApplication {
		@Override
		public void onCreate() {
			serveImLogin(this, StubsTestCase.SALES, StubsTestCase.SALES_PASSWORD);
			super.onCreate();
		}
	}

	/** 同上，但 IM 应用存的密码已经不对了 */
	public static class StalePasswordInImApp extends MyApplication {
		@Override
		public void onCreate() {
			serveImLogin(this, StubsTestCase.SALES, "old-password");
			super.onCreate();
		}
	}

	/** 点主界面底部第 index 个 tab，返回那一页 */
	public static View openTab(final MainActivity main, int index) {
		final String tag = String.valueOf(index);
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
				return page != null && page.getView() != null;
			}
		});
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}
}
