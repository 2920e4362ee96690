/*
 * Tests contacting a customer from the customer detail screen: calling, texting and chatting,
 * along with the install offer and the stale-token logout for chat. loginToMain logs in and waits
 * for the IM login info. openCustomer finds the customer by name in the customer tab and opens its
 * detail. contact opens the contact dialog and clicks one entry. Tests chain these helpers in that
 * order, then inspect the dialog, toast or intent that follows.
 */
package com.torneza.util;

import static com.torneza.homefolio.AccountTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.AccountTestSupport;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.SplashScreenActivity;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.UserLoginActivity;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.structure.CustomerResultList;
import com.torneza.view.stickylistheaders.StickyListHeadersListView;

/**
 * 联系客户（从客户详情的联系对话框）：打电话先确认再拨并记为最近联系，发短信检查手机号，聊天向 IM 服务器查对方的 IM 号后打开 IM 应用，
 * 没装 IM 应用时提示安装，IM 登录失效时退出登录
 */
public class ContactUtilTest extends StubsTestCase {

	/** 销售经纪人张伟的客户，手机 13700000001，注册了手机客户端 */
	private static final String CUSTOMER = "王建国", PHONE = "13700000001";

	/** 手动登录（IM 也登录好），打开主界面 */
	private static MainActivity loginToMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAs(SALES, SALES_PASSWORD)).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Chat needs the IM login info, so the helper returns only once it is stored.
				return MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo() != null;
			}
		});
		return main;
	}

	/** 客源页点客户，打开客户详情 */
	private static CustomerDetailActivity openCustomer(MainActivity main) {
		// Tab 2 holds a StickyListHeadersListView; its wrapped ListView is used because the
		// adapter positions and item clicks belong to it.
		final ListView list = ((StickyListHeadersListView) openTab(main, 2).findViewById(R.id.list)).getWrappedList();
		// A one-element array lets the anonymous Callable write the position; -1 means not found
		// yet.
		final int[] position = { -1 };
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				// Scans only between the header and footer rows and skips items that are not
				// CustomerResultList. A null adapter simply ends the loop, and if the name appears
				// twice the last position wins.
				for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
					if (adapter.getItem(i) instanceof CustomerResultList && CUSTOMER.equals(((CustomerResultList) adapter.getItem(i)).custName)) {
						position[0] = i;
					}
				}
				return position[0] >= 0;
			}
		});
		// The click passes a real row view so the list's item listener runs and starts the detail
		// activity; that intent is then used to build the detail screen.
		list.performItemClick(list.getAdapter().getView(position[0], null, (ViewGroup) list), position[0], 0);
		Intent detail = nextStarted(main);
		return Robolectric.buildActivity(CustomerDetailActivity.class, detail).setup().get();
	}

	/** 点详情的“联系”，在联系对话框里点第 index 项（0 电话，1 短信，2 聊天） */
	private static void contact(CustomerDetailActivity detail, int index) {
		((ViewGroup) detail.findViewById(R.id.gl_fuction)).getChildAt(5).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gl_contact)).getChildAt(index).performClick();
		// Children are picked by position, so reordering either layout breaks these tests; idling
		// the main looper runs whatever the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callAsksFirstThenDialsAndMarksRecentlyCalled() {
		CustomerDetailActivity detail = openCustomer(loginToMain());
		// Opened on the detail context to read which customers were recorded as called.
		CustomerSourceTable table = new CustomerSourceTable(detail);
		contact(detail, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.call_prompt) + PHONE, shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(table.getMyCalled().isEmpty());

		contact(detail, 0);
		// Confirming dials with ACTION_CALL and records the customer at the top of the called
		// list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + PHONE, call.getDataString());
		assertEquals(CUSTOMER, table.getMyCalled().get(0).custName);
	}

	@Test
	public void smsOnlyToMobileNumbers() {
		CustomerDetailActivity detail = openCustomer(loginToMain());
		contact(detail, 1);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + PHONE, sms.getDataString());

		// Traced from the asserts: an 11-digit number starting with 170 passes, one starting with
		// 154 fails, and numbers with a dash or a +86 prefix fail.
		assertTrue(ContactUtil.isMobileNumber("17012345678"));
		assertFalse(ContactUtil.isMobileNumber("15412345678"));
		assertFalse(ContactUtil.isMobileNumber("010-84000001"));
		assertFalse(ContactUtil.isMobileNumber("+8613700000001"));
	}

	@Test
	public void chatLooksUpImIdAndOpensImChat() {
		MainActivity main = loginToMain();
		// Without installImApp the chat entry offers installation instead, as
		// chatWithoutImAppOffersInstall checks.
		AccountTestSupport.installImApp(main);
		CustomerDetailActivity detail = openCustomer(main);
		contact(detail, 2);
		Intent chat = nextStarted(detail);
		assertEquals("com.torneza.im.chat", chat.getAction());
		// uc_id carries the customer's IM id, looked up from the IM server.
		assertEquals("c2001", chat.getStringExtra("uc_id"));
		assertEquals(3, chat.getIntExtra("info", 0));
	}

	@Test
	public void chatWithoutImAppOffersInstall() {
		CustomerDetailActivity detail = openCustomer(loginToMain());
		contact(detail, 2);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.install_im_prompt), shadowOf(offer).getMessage().toString());
		// Accepting the offer opens the download page with ACTION_VIEW.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://agentapp.estate-app.example/app/", web.getDataString());
	}

	@Test
	@Config(application = AccountTestSupport.SalesInImApp.class)
	public void chatWithStaleImTokenLogsOut() {
		// 用 IM 应用的账号自动登录，IM 令牌是 IM 应用给的，IM 服务器已不认
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// SalesInImApp supplies the IM app's account, so the splash screen logs in by itself, and
		// the intent it starts opens MainActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
		CustomerDetailActivity detail = openCustomer(main);
		contact(detail, 2);
		Intent next = nextStarted(detail);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(detail.isFinishing());
		assertFalse(MyApplication.getInstance().isLogin());
		assertNull(MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo());
	}
}
