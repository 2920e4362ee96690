/*
 * Opens the share panel from the share button in a house row's swipe menu and checks each target.
 * The two social targets toast success and close the panel. SMS starts a SENDTO intent whose body
 * is the share text followed by a deal link. The IM target either sends a JSON house card to an
 * installed IM package or, when none is installed, keeps the panel open behind an install prompt.
 * shareIntent captures the panel intent once, and panel builds a fresh ShareActivity from it each
 * time, because every target that finishes closes the panel it was clicked on.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseListTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.itf.ISharedPreferencesFactory;

/**
 * 分享房源：从列表行的分享打开分享面板，分享到微信、朋友圈、短信（分享 SDK 的替身）和 IM 应用
 */
public class ShareActivityTest extends StubsTestCase {

	/**
	 * The expected sale link; the rent test expects the hrdetail form with hrId in place of hsId.
	 */
	private static final String DEAL_LINK = "http://m.estate-app.example/wap/guide/hsdetail?cityId=110000&hsId=BJWJ0001&rId=20001001"
			+ "&from=singlemessage&isappinstalled=1";

	/** 登录、打开全部房源，等个人资料和 IM 登录都回来，左滑这套房源点分享，返回分享面板的 Intent */
	private static Intent shareIntent(String user, String password, String houseCode) throws Exception {
		// Grid cell 8 opens the list these tests share from.
		BaseHouseListActivity list = openList(user, password, 8);
		final ISharedPreferencesFactory prefs = MyApplication.getInstance().sharedPreferencesFactory;
		// The swipe waits until the user code is set and an IM login result is stored.
		idleUntil(() -> prefs.getUserBaseInfo().userCode != null && prefs.getIMLoginResultInfo() != null);
		// positionOf finds the row by house code, so the test does not depend on row order.
		swipeMenu(list, positionOf(list, houseCode), 0);
		return nextStarted(list);
	}

	private static ShareActivity panel(Intent intent) {
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void wechatMomentsAndSmsShareAndClosePanel() throws Exception {
		Intent intent = shareIntent(SALES, SALES_PASSWORD, "BJWJ0001");
		// Both social targets behave the same way here: a success toast, then the panel finishes.
		for (int target : new int[] {R.id.ll_wechat, R.id.ll_wechat_circle}) {
			ShareActivity share = panel(intent);
			share.findViewById(target).performClick();
			assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
			assertTrue(share.isFinishing());
		}
		// 短信带着房源、经纪人和链接
		ShareActivity share = panel(intent);
		share.findViewById(R.id.ll_sms).performClick();
		// The SMS target hands its text to another app through the next started intent.
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The body is the share text followed directly by the deal link, with no separator.
		assertEquals("您好，我是经纪人张伟（13800000001），为您推荐：望京花园 3室2厅 121平米 总价560万 单价46473元/平米，欢迎来电咨询。"
				+ DEAL_LINK, sms.getStringExtra("sms_body"));
		assertTrue(share.isFinishing());

		// 点面板外只是关闭
		ShadowToast.reset();
		share = panel(intent);
		// rl_container is the area around the panel; clicking it finishes the panel without
		// sharing.
		share.findViewById(R.id.rl_container).performClick();
		assertTrue(share.isFinishing());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void imShareSendsHouseCardToImApp() throws Exception {
		PackageInfo im = new PackageInfo();
		im.packageName = "com.torneza.im";
		// Registering a package under the IM package name makes the app see an installed IM app.
		shadowOf(MyApplication.getInstance().getPackageManager()).installPackage(im);
		ShareActivity share = panel(shareIntent(SALES, SALES_PASSWORD, "BJWJ0001"));
		share.findViewById(R.id.ll_im).performClick();
		Intent card = shadowOf(share).getNextStartedActivity();
		assertEquals("com.torneza.im.share", card.getAction());
		// The house card travels as a JSON string in the content extra.
		JSONObject json = JSON.parseObject(card.getStringExtra("content"));
		assertEquals("BJWJ0001", json.getString("house_code"));
		assertEquals("sell", json.getString("house_type"));
		// The title joins the estate, the layout and the price with two spaces.
		assertEquals("望京花园  3室2厅  560万", json.getString("title"));
		assertEquals(DEAL_LINK, json.getString("m_url"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void imShareWithoutImAppOffersInstallAndKeepsPanel() throws Exception {
		// No IM package is registered in this test, so the IM target finds none installed.
		ShareActivity share = panel(shareIntent(SALES, SALES_PASSWORD, "BJWJ0001"));
		share.findViewById(R.id.ll_im).performClick();
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(install.isShowing());
		assertEquals(share.getString(R.string.install_im_prompt), shadowOf(install).getMessage().toString());
		// No intent is started and the panel stays open, leaving the install choice to the dialog.
		assertNull(shadowOf(share).getNextStartedActivity());
		assertFalse(share.isFinishing());
	}

	@Test
	public void rentShareUsesRentTextAndLink() throws Exception {
		// BZWJ0007 is a rent listing, so the SMS uses the monthly rent and the hrdetail link with
		// hrId.
		ShareActivity share = panel(shareIntent(RENT, RENT_PASSWORD, "BZWJ0007"));
		share.findViewById(R.id.ll_sms).performClick();
		assertEquals("您好，我是经纪人李娜（13800000002），为您推荐：望京花园 2室1厅 85平米 租金7500元/月，欢迎来电咨询。"
				+ "http://m.estate-app.example/wap/guide/hrdetail?cityId=110000&hrId=BZWJ0007&rId=20001002&from=singlemessage&isappinstalled=1",
				shadowOf(share).getNextStartedActivity().getStringExtra("sms_body"));
	}
}
