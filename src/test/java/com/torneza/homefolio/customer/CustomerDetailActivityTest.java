/*
 * Robolectric tests that log in through the customer tab, open one named customer's detail screen,
 * and check what it shows and where each function-grid cell leads. Each test starts with
 * customerTab and openDetail, then follows the activities that actions start: next() builds the
 * activity started after a click, and nextStarted() reads the started intent. Server work finishes
 * asynchronously, so results are polled with idleUntil and the await helpers rather than read at
 * once. The function-grid indices passed to clickFunction follow the label order checked in the
 * first test.
 */
package com.torneza.homefolio.customer;

import static com.torneza.homefolio.customer.CustomerTestSupport.awaitTabs;
import static com.torneza.homefolio.customer.CustomerTestSupport.awaitText;
import static com.torneza.homefolio.customer.CustomerTestSupport.awaitToast;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickFunction;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickMenu;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerList;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.menuItem;
import static com.torneza.homefolio.customer.CustomerTestSupport.names;
import static com.torneza.homefolio.customer.CustomerTestSupport.next;
import static com.torneza.homefolio.customer.CustomerTestSupport.openDetail;
import static com.torneza.homefolio.customer.CustomerTestSupport.press;
import static com.torneza.homefolio.customer.CustomerTestSupport.tabList;
import static com.torneza.homefolio.customer.CustomerTestSupport.text;
import static com.torneza.homefolio.customer.CustomerTestSupport.texts;
import static com.torneza.homefolio.customer.CustomerTestSupport.toast;
import static com.torneza.homefolio.customer.CustomerTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.fragment.CustomerAllGuideSeenFragment;
import com.torneza.homefolio.customer.fragment.CustomerAttentionFragment;
import com.torneza.homefolio.customer.fragment.CustomerEntrustFragment;
import com.torneza.homefolio.customer.fragment.CustomerMyGuideSeenFragment;
import com.torneza.homefolio.customer.fragment.CustomerSearchFragment;
import com.torneza.homefolio.customer.fragment.CustomerWorkmateGuideSeenFragment;
import com.torneza.homefolio.customer.fragment.MainCustomerFragment;
import com.torneza.homefolio.dynamic.SetTimeManagerActivity;
import com.torneza.structure.CustomerResultList;

/**
 * 客户详情：头部、需求页、功能格子；基本信息和修改；重点客户；联系；线下带看；线上轨迹；设置提醒
 */
public class CustomerDetailActivityTest extends StubsTestCase {

	/** 需求页上 id 的文字（第一页） */
	private static String page(CustomerDetailActivity detail, int id) {
		// Takes the first TextView with this id that views() finds under the demand pager. It
		// fails with an index error if the page has no such view.
		return views(detail.findViewById(R.id.brower), id).get(0).getText().toString();
	}

	@Test
	public void detailShowsHeaderDemandPageAndFunctionGrid() {
		// openDetail returns the ActivityController, and get() returns the running activity.
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "王建国").get();
		assertEquals("王建国", text(detail, R.id.tv_customer_name));
		assertEquals("（KY2001）", text(detail, R.id.tv_customer_code));
		assertEquals("网络>网站", text(detail, R.id.tv_customer_entrust_source));
		// The entrust date depends on when the stub data was made, so only its shape is checked: a
		// four-digit year, then two-digit month, day, hour and minute.
		assertTrue(text(detail, R.id.tv_customer_entrust_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("450-600万", page(detail, R.id.tv_demand_price));
		assertEquals("2-3室", page(detail, R.id.tv_demand_house_type));
		assertEquals("90-130平米", page(detail, R.id.tv_demand_area));
		assertEquals("商业贷款", page(detail, R.id.tv_demand_pay));
		assertEquals("南,南北", page(detail, R.id.tv_demand_orientation));
		assertEquals("朝阳", page(detail, R.id.tv_demand_city));
		assertEquals("望京,国贸", page(detail, R.id.tv_demand_community));

		// Collects the grid labels in child order. The same order gives the clickFunction indices
		// used elsewhere: 0 remark, 1 record showing, 2 online trajectory, 3 offline showings, 4
		// reminder, 5 contact.
		List<String> functions = new ArrayList<String>();
		for (TextView tv : views(detail.findViewById(R.id.gl_fuction), R.id.tv_source)) {
			functions.add(tv.getText().toString());
		}
		assertEquals(Arrays.asList("写备注", "录带看", "线上轨迹", "线下带看", "设置提醒", "联系"), functions);
	}

	@Test
	public void rentDemandPageShowsLeasePayment() {
		// The rent account's customer shows the price as a monthly range and the lease payment
		// mode on its first demand page.
		CustomerDetailActivity detail = openDetail(customerTab(RENT, RENT_PASSWORD), "孙丽").get();
		assertEquals("6000-8000元/月", page(detail, R.id.tv_demand_price));
		assertEquals("季付", page(detail, R.id.tv_demand_pay));
	}

	@Test
	public void baseInfoOpensOnTheDemandPageTapped() {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "赵明").get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		// Moves the pager forward one page before tapping, so the base-info screen should open
		// with the second demand (index 1) selected.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		detail.findViewById(R.id.ll_container).performClick();

		CustomerBaseInfoActivity info = next(detail, CustomerBaseInfoActivity.class);
		assertEquals("赵明", text(info, R.id.tv_customer_name));
		assertEquals("老客户-转介绍", text(info, R.id.tv_customer_source));
		assertEquals("学区房", text(info, R.id.tv_customer_group));
		ViewGroup index = (ViewGroup) info.findViewById(R.id.ll_index);
		// Each child of ll_index is a Checkable selector for one demand, and child 1 is checked
		// because of the page move above.
		assertTrue(((Checkable) index.getChildAt(1)).isChecked());
		assertEquals("1300", text(info, R.id.tv_price_down));
		assertEquals("朝阳", text(info, R.id.tv_county));
		assertEquals("全款", text(info, R.id.tv_payment));

		// Selecting demand 0 must refresh every demand field from that demand, not only the
		// checked state.
		index.getChildAt(0).performClick();
		assertEquals("1200", text(info, R.id.tv_price_down));
		assertEquals("西城", text(info, R.id.tv_county));
		assertEquals("金融街", text(info, R.id.tv_bizcircle));
		// 第三条需求没有区县：区县不留上一条的；价格的两位小数原样
		index.getChildAt(2).performClick();
		assertEquals("", text(info, R.id.tv_county));
		assertEquals("1500.05", text(info, R.id.tv_price_up));
	}

	@Test
	public void editFromBaseInfoIsSavedOnServerAndDetailReloads() {
		// The controller is kept rather than the activity, so the detail screen can be paused and
		// resumed around the edit, as when another screen covers it.
		ActivityController<CustomerDetailActivity> detail = openDetail(customerTab(SALES, SALES_PASSWORD), "李秀英");
		detail.get().findViewById(R.id.ll_container).performClick();
		CustomerBaseInfoActivity info = next(detail.get(), CustomerBaseInfoActivity.class);
		// Pausing the detail screen here lets resume() later drive its reload of the edited
		// customer.
		detail.pause();
		clickMenu(info, "修改");
		AddCustomerActivity edit = next(info, AddCustomerActivity.class);
		// The base-info screen closes itself as soon as the edit screen opens.
		assertTrue(info.isFinishing());
		assertEquals("修改客源", String.valueOf(edit.getSupportActionBar().getTitle()));
		// In edit mode the phone number is filled in but cannot be changed.
		assertFalse(edit.findViewById(R.id.et_customer_phone).isEnabled());
		assertEquals("13700000002", text(edit, R.id.et_customer_phone));
		// Waits until the business-circle field has text, so the edits below are made on a form
		// that has finished filling.
		awaitText(edit, R.id.tv_bizcircle);

		((EditText) edit.findViewById(R.id.et_price_up)).setText("750");
		((EditText) edit.findViewById(R.id.et_customer_workphone)).setText("010-82000002");
		edit.findViewById(R.id.btn_save).performClick();
		// awaitToast polls until the save toast appears, which marks the server round trip as
		// done.
		awaitToast("客户已修改");
		assertTrue(edit.isFinishing());

		// The activity is final so the anonymous Callable can read it.
		final CustomerDetailActivity back = detail.resume().get();
		// After resume, the demand page must show the new upper bound: the lower bound 500 is
		// unchanged and the upper bound becomes 750, giving "500-750万".
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page(back, R.id.tv_demand_price).equals("500-750万");
			}
		});
		back.findViewById(R.id.ll_container).performClick();
		CustomerBaseInfoActivity again = next(back, CustomerBaseInfoActivity.class);
		assertEquals("010-82000002", text(again, R.id.tv_customer_workphone));
		// The source was not edited, so it must still show the stored value after the save.
		assertEquals("门店-上门", text(again, R.id.tv_customer_source));
	}

	@Test
	public void importantIsToggledOnServerAndInList() {
		// The fragment is kept so the test can trigger its refresh and read its list later.
		MainCustomerFragment fragment = customerTab(SALES, SALES_PASSWORD);
		final ListView list = customerList(fragment);
		CustomerDetailActivity detail = openDetail(fragment, "李秀英").get();

		clickMenu(detail, "设为重点");
		awaitToast("已设为重要客户");
		// The local customer table row is read back directly. 2002 is the id this test reads for
		// the opened customer.
		assertEquals(1, new CustomerSourceTable(detail).getCustomer(2002).isEmphasis);
		// The options menu now offers the reverse action.
		assertNotNull(menuItem(detail.getWindow().getDecorView(), "取消重点"));
		// 下拉刷新从服务器重新同步：重点客户一组（按录入时间倒序）里她排在王建国前面
		fragment.onRefresh();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both indices are checked, so the test covers the order of the two customers and
				// not only that they are present.
				return names(list).indexOf("李秀英") == 0 && names(list).indexOf("王建国") == 1;
			}
		});

		clickMenu(detail, "取消重点");
		awaitToast("已取消重要客户");
		assertEquals(0, new CustomerSourceTable(detail).getCustomer(2002).isEmphasis);
		assertNotNull(menuItem(detail.getWindow().getDecorView(), "设为重点"));
	}

	/** 联系对话框里点第 index 格 */
	private static void contact(int index) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gl_contact)).getChildAt(index).performClick();
	}

	@Test
	public void contactDialogCallsTextsAndChatsOnlyWithRegisteredCustomers() {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "李秀英").get();
		// Index 5 opens the contact dialog. It is reopened before each choice because contact()
		// always uses the latest dialog.
		clickFunction(detail, 5);
		contact(1);
		// The SMS cell starts a SENDTO intent addressed to the customer's phone.
		Intent sms = nextStarted(detail);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13700000002", sms.getDataString());

		clickFunction(detail, 5);
		// The chat cell is refused for this customer with the no-auth message, and no intent is
		// checked.
		contact(2);
		assertEquals(detail.getString(R.string.no_auth_homelink), toast());

		clickFunction(detail, 5);
		contact(0);
		// The call cell only shows a confirmation whose message is the prompt plus the number. The
		// tel: intent is started only after the positive button is pressed.
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.call_prompt) + "13700000002", shadowOf(call).getMessage().toString());
		press(call, AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:13700000002", nextStarted(detail).getDataString());
	}

	@Test
	public void showingsListAllWorkmatesAndMineWithCounts() {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "王建国").get();
		// Index 3 is the offline-showings cell.
		clickFunction(detail, 3);
		CustomerOfflineGuideSeenActivity showings = next(detail, CustomerOfflineGuideSeenActivity.class);
		// Tab titles carry counts, and the "all" count is the sum of the other two: 1 + 1 = 2.
		awaitTabs(showings, "全部(2)", "同事(1)", "我的(1)");
		ListView all = tabList(showings, CustomerAllGuideSeenFragment.class);
		// The "all" list puts the user's own showing before the colleague's, matching the time
		// order shown in the next check.
		assertEquals(Arrays.asList("我", "同事"), texts(all, R.id.tv_guide_roler));
		assertEquals(Arrays.asList("10:00-11:00", "15:00-16:00"), texts(all, R.id.tv_guide_time));

		// Tab 1 is colleagues and tab 2 is the user's own showings. Each tab is read through its
		// own fragment class.
		clickTab(showings, 1);
		assertEquals(Arrays.asList("同事"), texts(tabList(showings, CustomerWorkmateGuideSeenFragment.class), R.id.tv_guide_roler));
		clickTab(showings, 2);
		assertEquals(Arrays.asList("对望京花园比较满意，想再看一次"),
				texts(tabList(showings, CustomerMyGuideSeenFragment.class), R.id.tv_customer_reply));
	}

	@Test
	public void onlineTrajectoryShowsEntrustsSearchesAndAttentionsWithCounts() {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "王建国").get();
		// Index 2 is the online-trajectory cell.
		clickFunction(detail, 2);
		CustomerOnlineTrajectoryActivity trajectory = next(detail, CustomerOnlineTrajectoryActivity.class);
		assertEquals("线上轨迹", String.valueOf(trajectory.getSupportActionBar().getTitle()));
		// One entrust, one search and one attention record, each shown in its tab's title count.
		awaitTabs(trajectory, "委托(1)", "搜索(1)", "关注(1)");
		assertEquals(Arrays.asList("委托"), texts(tabList(trajectory, CustomerEntrustFragment.class), R.id.tv_entrust_type));

		clickTab(trajectory, 1);
		assertEquals(Arrays.asList("望京 三居 南北"), texts(tabList(trajectory, CustomerSearchFragment.class), R.id.tv_keyword));
		clickTab(trajectory, 2);
		assertEquals(Arrays.asList("推荐"), texts(tabList(trajectory, CustomerAttentionFragment.class), R.id.tv_entrust_type));
	}

	@Test
	public void reminderOpensTimeManagerForTheCustomer() {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), "王建国").get();
		// Index 4 is the reminder cell. It starts the time manager directly and opens no dialog
		// first.
		clickFunction(detail, 4);
		Intent intent = nextStarted(detail);
		assertEquals(SetTimeManagerActivity.class.getName(), intent.getComponent().getClassName());
		// The default 0 makes the check fail if the extra is missing.
		assertEquals(2, intent.getIntExtra("type", 0));
		// The customer is passed as Gson JSON in the "info" extra. Parsing it back checks that the
		// whole record, including id 2001, is sent.
		CustomerResultList customer = new Gson().fromJson(intent.getStringExtra("info"), CustomerResultList.class);
		assertEquals(2001, customer.custId);
		assertEquals("王建国", customer.custName);
	}
}
