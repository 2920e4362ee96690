/*
 * Tests for recording a showing for a customer: setting the date and time, picking houses from the
 * house pool, choosing a type and impression per house, the order of checks on publish, and how
 * the result is stored. Screens started for a result are not launched by Robolectric. The helpers
 * therefore take the started intent, build the activity from it, use it until it finishes, and
 * hand its result back with receiveResult. A published showing is then checked both in the local
 * customer table and in the offline-showings screen read back from the server.
 */
package com.torneza.homefolio.customer;

import static com.torneza.homefolio.customer.CustomerTestSupport.awaitDialog;
import static com.torneza.homefolio.customer.CustomerTestSupport.awaitTabs;
import static com.torneza.homefolio.customer.CustomerTestSupport.awaitToast;
import static com.torneza.homefolio.customer.CustomerTestSupport.build;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickFunction;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickMenu;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickRow;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.menuItem;
import static com.torneza.homefolio.customer.CustomerTestSupport.next;
import static com.torneza.homefolio.customer.CustomerTestSupport.openDetail;
import static com.torneza.homefolio.customer.CustomerTestSupport.pick;
import static com.torneza.homefolio.customer.CustomerTestSupport.press;
import static com.torneza.homefolio.customer.CustomerTestSupport.row;
import static com.torneza.homefolio.customer.CustomerTestSupport.tabList;
import static com.torneza.homefolio.customer.CustomerTestSupport.text;
import static com.torneza.homefolio.customer.CustomerTestSupport.texts;
import static com.torneza.homefolio.customer.CustomerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.fragment.CustomerMyGuideSeenFragment;
import com.torneza.homefolio.house.HouseAdvancedFilterActivity;

/**
 * 录带看：日期和起止时间，从房源池（可换来源、可筛选）选房，每套房的带看类型和印象，反馈，发布到服务器，客户记为已带看
 */
public class CustomerGuideSeenTest extends StubsTestCase {

	/** 客户详情里点“录带看” */
	private static CustomerInputGuideSeenActivity openInput(CustomerDetailActivity detail) {
		// Function index 1 is the record-showing cell.
		clickFunction(detail, 1);
		return next(detail, CustomerInputGuideSeenActivity.class);
	}

	/** 点起止时间，在时间对话框里选 hour:minute */
	private static void setTime(CustomerInputGuideSeenActivity input, int id, int hour, int minute) {
		// The previous latest dialog is remembered so awaitDialog can wait for a newer one.
		// Without it, an earlier time dialog could be returned and changed instead.
		AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
		input.findViewById(id).performClick();
		AlertDialog dialog = awaitDialog(old);
		((NumberPicker) dialog.findViewById(R.id.np_hour)).setValue(hour);
		((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(minute);
		// Only the positive button applies the picked hour and minute to the field.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private static ListView awaitHouses(final CustomerSelectGuideSeenHouseActivity select, final String source) {
		final ListView houses = (ListView) select.findViewById(R.id.list);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when three things hold: the source label matches, loading is
				// hidden, and more than one house name is listed. This keeps an earlier source's
				// list or a half-loaded list from being used.
				return text(select, R.id.tv_house_source).equals(source) && select.findViewById(R.id.ll_loading).getVisibility() != View.VISIBLE
						&& texts(houses, R.id.tv_house_name).size() > 1;
			}
		});
		return houses;
	}

	/** 在房源池里点一套房：带看类型、印象都选第 1 项，再在菜单里选 menu（0 继续选择，1 完成） */
	private static void select(ListView houses, String name, int menu) {
		// Tapping an unselected house opens three dialogs in a row: showing type, impression, then
		// the action menu. Each click goes to the newest dialog, so they must be answered in this
		// order.
		clickRow(houses, R.id.tv_house_name, name);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menu);
	}

	/** 点“添加带看房源”，在房源池里选前 count 套，把选好的交回录带看界面 */
	private static List<String> addHouses(CustomerInputGuideSeenActivity input, int count) {
		input.findViewById(R.id.btn_add_guide_seen_house).performClick();
		// The picker is started for a result, so it is built from the captured intent and its
		// result is delivered by hand below.
		Intent intent = nextStarted(input);
		CustomerSelectGuideSeenHouseActivity select = build(intent, CustomerSelectGuideSeenHouseActivity.class).get();
		ListView houses = awaitHouses(select, "盘内房源");
		// Copies the first count names. subList fails if fewer than count houses are listed.
		List<String> names = new ArrayList<String>(texts(houses, R.id.tv_house_name).subList(0, count));
		for (int i = 0; i < count; i++) {
			// Every house but the last answers "continue" (0), and the last answers "done" (1).
			// For count 2 the menus chosen are 0, then 1.
			select(houses, names.get(i), i == count - 1 ? 1 : 0);
		}
		assertTrue(select.isFinishing());
		// Delivers the picker's result code and data to the input screen, as onActivityResult
		// would.
		shadowOf(input).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		return names;
	}

	private static void publish(CustomerInputGuideSeenActivity input) {
		clickMenu(input, "发布");
	}

	@Test
	public void showingIsPublishedWithPickedHousesAndCustomerMarkedShown() {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "赵明").get();
		CustomerInputGuideSeenActivity input = openInput(detail);
		assertEquals("赵明", text(input, R.id.tv_customer_name));

		input.findViewById(R.id.tv_guide_seen_date).performClick();
		// Tapping the date reveals the inline date and time settings panel.
		assertEquals(View.VISIBLE, input.findViewById(R.id.ll_guide_seen_date_setting).getVisibility());
		setTime(input, R.id.tv_begin_time, 0, 0);
		setTime(input, R.id.tv_end_time, 0, 30);
		input.findViewById(R.id.btn_sure).performClick();
		// The date is expected to default to yesterday, 86400000 ms (24 h) back. Times from 00:00
		// to 00:30 on that day are always in the past, so the "not later than now" rule passes
		// whenever the test runs.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		// The shown value joins the date and time range with two tabs.
		assertEquals(yesterday + "\t\t00:00-00:30", text(input, R.id.tv_guide_seen_date));

		List<String> names = addHouses(input, 2);
		ViewGroup rows = (ViewGroup) input.findViewById(R.id.ll_guide_seen_house);
		for (int i = 0; i < names.size(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_house_name);
			// A row shows only the part of the pool name before the bracket. For example, a pool
			// name "望京花园(西向三居)" would pass with a row showing "望京花园".
			assertTrue(names.get(i).startsWith(name.getText().toString() + "("));
			String date = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_house_publish_date)).getText().toString();
			// The publish date is relative, either today or N days ago, so only its shape is
			// checked.
			assertTrue(date, date.matches("(今天|\\d+天前)发布"));
		}
		assertEquals(2, rows.getChildCount());
		// For the second house, type option 1 and impression option 2 are picked. The labels then
		// read 复看 and 一般.
		pick(rows.getChildAt(1).findViewById(R.id.tv_guide_seen_type), 1);
		pick(rows.getChildAt(1).findViewById(R.id.tv_feedback), 2);
		assertEquals("复看", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_guide_seen_type)).getText().toString());
		assertEquals("一般", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_feedback)).getText().toString());
		((EditText) input.findViewById(R.id.et_guide_seen_feedback)).setText("两套都看了，更喜欢第一套");

		publish(input);
		awaitToast("带看已录入");
		assertTrue(input.isFinishing());
		// 2003 is the id this test reads for 赵明. Publishing marks the customer as shown by the
		// user in the local table.
		assertEquals(1, new CustomerSourceTable(input).getCustomer(2003).isMyShowing);

		// 服务器上记下了：线下带看的“我的”里就是这一次
		clickFunction(detail, 3);
		CustomerOfflineGuideSeenActivity showings = next(detail, CustomerOfflineGuideSeenActivity.class);
		// The counts show this single showing under "all" and "mine" and none under colleagues.
		awaitTabs(showings, "全部(1)", "同事(0)", "我的(1)");
		clickTab(showings, 2);
		ListView mine = tabList(showings, CustomerMyGuideSeenFragment.class);
		assertEquals(Arrays.asList("两套都看了，更喜欢第一套"), texts(mine, R.id.tv_customer_reply));
		// The stored showing keeps the same date and time text that the input screen showed.
		assertEquals(Arrays.asList(yesterday + "\t\t00:00-00:30"), texts(mine, R.id.tv_guide_seen_date));
	}

	@Test
	public void publishChecksDateFeedbackHousesAndTimesInOrder() {
		CustomerInputGuideSeenActivity input = openInput(openDetail(customerTab(SALES, SALES_PASSWORD), "李秀英").get());
		// Each publish reports only the first rule not yet met. The test meets the rules one at a
		// time to prove their order: date, feedback, houses, start before end, not after now.
		publish(input);
		assertEquals("请设置带看时间", toast());
		input.findViewById(R.id.tv_guide_seen_date).performClick();
		// Confirming the panel with untouched times sets a date, but those times then fail the
		// start-before-end check further on.
		input.findViewById(R.id.btn_sure).performClick();
		publish(input);
		assertEquals("请输入带看反馈", toast());
		((EditText) input.findViewById(R.id.et_guide_seen_feedback)).setText("一般");
		publish(input);
		assertEquals("请添加带看房源", toast());
		addHouses(input, 1);
		publish(input);
		assertEquals("开始时间必须早于结束时间", toast());
		// 昨天只把开始调到 23:59：结束也在昨天，早于开始
		setTime(input, R.id.tv_begin_time, 23, 59);
		// Clears the recorded toasts so the next toast() must come from this publish. The same
		// message is expected again, so a leftover toast would otherwise pass.
		ShadowToast.reset();
		publish(input);
		assertEquals("开始时间必须早于结束时间", toast());
		input.findViewById(R.id.rb_today).performClick();
		// With today chosen and the end-time control tapped, the order check passes and the next
		// rule is reached.
		input.findViewById(R.id.tv_end_time_next).performClick();
		publish(input);
		assertEquals("带看时间不能晚于当前时间", toast());
		// No refusal closes the input screen.
		assertTrue(!input.isFinishing());
	}

	@Test
	public void housePoolFollowsSourceAndFilterAndRefusesInvalidHouses() {
		CustomerInputGuideSeenActivity input = openInput(openDetail(customerTab(SALES, SALES_PASSWORD), "李秀英").get());
		input.findViewById(R.id.btn_add_guide_seen_house).performClick();
		// Here the picker is only inspected and no result is handed back, so next() is enough.
		final CustomerSelectGuideSeenHouseActivity select = next(input, CustomerSelectGuideSeenHouseActivity.class);
		final ListView houses = awaitHouses(select, "盘内房源");
		// The menu title tracks how many houses are selected.
		assertNotNull(menuItem(select.getWindow().getDecorView(), "已选0"));

		// 选上一套，再点一次就取消
		String first = texts(houses, R.id.tv_house_name).get(0);
		select(houses, first, 0);
		assertNotNull(menuItem(select.getWindow().getDecorView(), "已选1"));
		assertEquals(View.VISIBLE, row(houses, R.id.tv_house_name, first).findViewById(R.id.iv_check).getVisibility());
		// Tapping a selected house again deselects it at once, with no dialogs, and hides its
		// check mark.
		clickRow(houses, R.id.tv_house_name, first);
		assertNotNull(menuItem(select.getWindow().getDecorView(), "已选0"));
		assertEquals(View.GONE, row(houses, R.id.tv_house_name, first).findViewById(R.id.iv_check).getVisibility());

		// 换成“全部房源”：无效的房源也列出来，但不能选
		select.findViewById(R.id.ll_house_source).performClick();
		// The source chooser is a plain list whose rows use android.R.id.text1.
		clickRow((ListView) select.findViewById(R.id.lv_source), android.R.id.text1, "全部房源");
		awaitHouses(select, "全部房源");
		String invalid = "望京花园(西向三居)";
		assertEquals(View.VISIBLE, row(houses, R.id.tv_house_name, invalid).findViewById(R.id.tv_invalid).getVisibility());
		// An invalid house is listed with a mark but is refused with a toast, and the selected
		// count stays at 0.
		clickRow(houses, R.id.tv_house_name, invalid);
		assertEquals("该房源已无效", toast());
		assertNotNull(menuItem(select.getWindow().getDecorView(), "已选0"));

		// 按小区筛选
		select.findViewById(R.id.ll_filter).performClick();
		// The filter screen is started for a result and is handled like the picker: it is built
		// from the intent, confirmed, and its result handed back.
		Intent filterIntent = nextStarted(select);
		HouseAdvancedFilterActivity filter = build(filterIntent, HouseAdvancedFilterActivity.class).get();
		((EditText) filter.findViewById(R.id.et_houses)).setText("国贸公寓");
		filter.findViewById(R.id.btn_sure).performClick();
		shadowOf(select).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String> names = texts(houses, R.id.tv_house_name);
				// An empty list is never treated as done. Without this check, the loop below would
				// leave all true for an empty list, and the wait would end before any filtered
				// houses arrive.
				boolean all = !names.isEmpty() && select.findViewById(R.id.ll_loading).getVisibility() != View.VISIBLE;
				for (String name : names) {
					all &= name.startsWith("国贸公寓");
				}
				return all;
			}
		});
	}
}
