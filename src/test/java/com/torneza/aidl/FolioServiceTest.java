package com.torneza.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.IMLoginResultInfo;

/**
 * 给 IM 应用的服务 FolioService：IM 应用按 action 找到并绑定它，读本应用的登录
 */
public class FolioServiceTest extends StubsTestCase {

	/** 像 IM 应用那样按 action 找到服务并绑定 */
	private static IFolioService bind() {
		Intent intent = new Intent("com.torneza.aidl.FolioService").setPackage("com.torneza.homefolio");
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		assertEquals(FolioService.class.getName(), found.serviceInfo.name);
		assertTrue(found.serviceInfo.exported);
		return IFolioService.Stub.asInterface(Robolectric.buildService(FolioService.class, intent).create().get().onBind(intent));
	}

	@Test
	public void imAppReadsLoginThroughService() throws Exception {
		IFolioService folio = bind();
		assertFalse(folio.isLogin());
		assertNull(folio.getLoginInfo());

		loginAs(SALES, SALES_PASSWORD);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo() != null;
			}
		});
		assertTrue(folio.isLogin());
		assertEquals(SALES, folio.getUsername());
		assertEquals(SALES_PASSWORD, folio.getPassword());
		IMLoginResultInfo im = JSON.parseObject(folio.getLoginInfo(), IMLoginResultInfo.class);
		assertEquals(MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo().token, im.token);
		assertEquals("u1001", im.uc_id);
	}
}
