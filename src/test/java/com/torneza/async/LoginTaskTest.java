package com.torneza.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.itf.ISharedPreferencesFactory;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.LoginInfo;

/**
 * 登录任务对替代服务器：密码对时保存用户和会话，密码错时给出服务器的提示
 */
public class LoginTaskTest extends StubsTestCase {

	private BaseResult runLoginTask(String username, String password) {
		final BaseResult[] result = new BaseResult[1];
		final boolean[] done = new boolean[1];
		new LoginTask(new OnPostResultListener<BaseResult>() {
			@Override
			public void onPostResult(BaseResult r) {
				result[0] = r;
				done[0] = true;
			}
		}).execute(new LoginInfo(username, password));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
		return result[0];
	}

	@Test
	public void rightPasswordKeepsUserAndSession() {
		BaseResult result = runLoginTask("zhangwei", "zw123456");
		assertEquals(1, result.result);
		ISharedPreferencesFactory prefs = MyApplication.getInstance().sharedPreferencesFactory;
		assertTrue(prefs.isLogin());
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals("zhangwei", prefs.getUsername());
		assertNotNull(prefs.getUserInfo());
		assertEquals("OPER_01", prefs.getUserInfo().currentPositionCode);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		BaseResult result = runLoginTask("zhangwei", "wrong");
		assertTrue(result.isLoginError);
		assertEquals(MyApplication.getInstance().getString(R.string.username_or_password_wrong), result.resultMsg);
		assertFalse(MyApplication.getInstance().sharedPreferencesFactory.isLogin());
		assertFalse(MyApplication.getInstance().isLogin());
	}
}
