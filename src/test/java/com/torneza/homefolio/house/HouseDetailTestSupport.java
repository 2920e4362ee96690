/*
 * Shared steps for the house detail tests, built on StubsTestCase's login, idling and
 * started-Intent helpers. A typical chain is main() to log in and open the main screen, allList()
 * to reach the all-houses list, tapRow() to capture the detail Intent, and detail() to open it and
 * wait for the server data; detailIntent() runs the first three in one call. Each step that
 * triggers asynchronous work either idles the main looper or polls with idleUntil for a visible
 * sign of completion, so callers can assert right away. The remaining helpers find title-bar menu
 * items, list rows, text, call prompts, toasts and calendar days.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.StubsTestCase.idleUntil;
import static com.torneza.homefolio.StubsTestCase.loginAs;
import static com.torneza.homefolio.StubsTestCase.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torneza.dialog.SelectLoginRoleDialog;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.UserLoginActivity;
import com.torneza.structure.HouseResultList;
import com.torneza.view.MyGridLayout;
import com.torneza.view.calendar.CardGridItem;

/**
 * 房源详情测试的公共步骤：登录、主界面、房源页签、全部房源列表、点行打开详情
 */
class HouseDetailTestSupport {

	/** 登录并打开主界面（综合经纪人选“交易”），等登录后取回的本人资料到了 */
	static MainActivity main(String user, String password) {
		Intent intent;
		// A user holding both roles gets a role selection dialog after login instead of going
		// straight to the main screen.
		if (StubsTestCase.BOTH.equals(user)) {
			UserLoginActivity login = StubsTestCase.login(user, password);
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Polls until the latest dialog is the role picker; any earlier dialog does
					// not count.
					return ShadowDialog.getLatestDialog() instanceof SelectLoginRoleDialog;
				}
			});
			// Picks the deal role. The login screen then starts the main screen, whose Intent is
			// taken below.
			ShadowDialog.getLatestDialog().findViewById(R.id.ll_deal).performClick();
			intent = nextStarted(login);
		} else {
			intent = loginAs(user, password);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The profile fetched after login is written to shared preferences. A null user
				// code means it has not been stored yet.
				return MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().userCode != null;
			}
		});
		return main;
	}

	/** 点底部第 index 个页签 */
	static void tab(MainActivity main, int index) {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		// Runs whatever the tab click posted, so the new tab's content is in place on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 房源页签 → “全部房源”格子，返回列表界面（已加载） */
	static HouseAllListActivity allList(MainActivity main) {
		// Tab index 1 is the house tab; the ninth cell of its grid (index 8) opens the all-houses
		// list.
		tab(main, 1);
		((MyGridLayout) main.findViewById(R.id.gl_house)).getChildAt(8).performClick();
		final HouseAllListActivity list = Robolectric.buildActivity(HouseAllListActivity.class, nextStarted(main)).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The list counts as loaded once its loading view is GONE.
				return list.findViewById(R.id.ll_loading).getVisibility() == View.GONE;
			}
		});
		return list;
	}

	/** 列表里房源 id 的行号 */
	static int rowOf(Activity list, int houseId) {
		ListView lv = (ListView) list.findViewById(R.id.list);
		// Scans the whole adapter and skips entries that are not HouseResultList, so rows of
		// another type do not break the search.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof HouseResultList && ((HouseResultList) item).id == houseId) {
				return i;
			}
		}
		// A missing house fails the test at once instead of returning a sentinel position.
		throw new AssertionError("列表里没有房源 " + houseId);
	}

	/** 点列表里的房源，返回打开详情的 Intent */
	static Intent tapRow(Activity list, int houseId) {
		ListView lv = (ListView) list.findViewById(R.id.list);
		int row = rowOf(list, houseId);
		// Clicks by adapter position and id with no row view, so the rows need not be laid out.
		lv.performItemClick(null, row, lv.getAdapter().getItemId(row));
		return nextStarted(list);
	}

	/** 登录后从房源页签的全部房源列表点开房源，返回打开详情的 Intent */
	static Intent detailIntent(String user, String password, int houseId) {
		// Each call performs a fresh login and list load; for house 2 this means main, then
		// allList, then tapRow for id 2.
		return tapRow(allList(main(user, password)), houseId);
	}

	/** 用 Intent 打开详情，等服务器的详情到达（看房时间一行有了内容） */
	static HouseDetailActivity detail(Intent intent) {
		final HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The see-house-time line stays empty until the server detail fills it, so
				// non-empty text marks its arrival.
				return text(detail, R.id.tv_see_house_date).length() > 0;
			}
		});
		return detail;
	}

	/** 点详情的第 index 个功能格子，返回打开的 Intent */
	static Intent function(HouseDetailActivity detail, int index) {
		((MyGridLayout) detail.findViewById(R.id.gl_fuction)).getChildAt(index).performClick();
		// Cells are counted from zero in the child order of the function grid.
		return nextStarted(detail);
	}

	/** 点标题栏上标题为 title 的菜单项 */
	static void clickMenu(Activity activity, String title) {
		// Idles first so that any pending menu rebuild has produced its action views before the
		// search.
		shadowOf(Looper.getMainLooper()).idle();
		// Only items shown as action views on the bar are found. An item left in the overflow is
		// not an ActionMenuItemView in the window, so it triggers the error below.
		View item = findMenuItem(activity.getWindow().getDecorView(), title);
		if (item == null) {
			throw new AssertionError("没有菜单项 " + title);
		}
		item.performClick();
		// Idles after the click so that work posted by the item's handler has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findMenuItem(View view, String title) {
		// String.valueOf turns a null title into "null", so an item without a title never matches
		// a real one.
		if (view instanceof ActionMenuItemView && title.equals(String.valueOf(((ActionMenuItemView) view).getItemData().getTitle()))) {
			return view;
		}
		// Searches depth first in child order; if two items share a title, the first one found
		// wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findMenuItem(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 等列表至少有 min 行数据，摆出各行，返回列表 */
	static ListView rows(Activity activity, final int min) {
		final ListView lv = (ListView) activity.findViewById(R.id.list);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Footer views are excluded so a loading footer is not counted as data; a null
				// adapter means the list is not bound yet.
				return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() >= min;
			}
		});
		// Lays out the row views so getChildAt can reach them. Callers then treat child index i as
		// adapter position i, which holds while the list has no header views.
		shadowOf(lv).populateItems();
		return lv;
	}

	/** 列表第 position 行的数据 */
	@SuppressWarnings("unchecked")
	static <T> T item(Activity activity, int position) {
		// The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
		// assignment.
		return (T) ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(position);
	}

	static String text(Activity activity, int id) {
		// Each text overload looks up the id in its own container and requires a TextView there.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 拨号提示框里的号码，点“拨打”后返回拨号的 Intent */
	static Intent confirmCall(Activity activity, String number) {
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		// The message must equal the call prompt string followed directly by the number, with
		// nothing in between.
		if (!(activity.getString(R.string.call_prompt) + number).equals(shadowOf(call).getMessage().toString())) {
			throw new AssertionError("拨号提示是 " + shadowOf(call).getMessage());
		}
		// Confirms with the positive button, then idles so the dial Intent has been started.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// Requires a direct ACTION_CALL to tel: plus the number, not just a dialer view.
		if (!Intent.ACTION_CALL.equals(dial.getAction()) || !("tel:" + number).equals(dial.getDataString())) {
			throw new AssertionError("没有拨打 " + number + "：" + dial);
		}
		return dial;
	}

	/** 等到出现这条提示 */
	static void waitToast(final String text) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so a toast with this text that was already
				// shown and is still the latest ends the wait at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 在月历上点某一天；不在当前月就往后翻 */
	static void tapDay(View calendar, Calendar day) {
		// Checks at most three months: the shown one and the next two. Each miss clicks next, so a
		// day three months ahead fails.
		for (int month = 0; month < 3; month++) {
			View cell = findDay(calendar, day);
			if (cell != null) {
				cell.performClick();
				return;
			}
			calendar.findViewById(R.id.iv_next).performClick();
		}
		throw new AssertionError("月历上没有这一天");
	}

	private static View findDay(View view, Calendar day) {
		// Only visible, enabled cells tagged with a CardGridItem qualify; hidden or disabled day
		// cells are skipped.
		if (view.getTag() instanceof CardGridItem && view.getVisibility() == View.VISIBLE && view.isEnabled()) {
			Calendar date = ((CardGridItem) view.getTag()).getDate();
			// Compares only the year and the day of year, so the time of day in either Calendar is
			// ignored.
			if (date != null && date.get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& date.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findDay(((ViewGroup) view).getChildAt(i), day);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
