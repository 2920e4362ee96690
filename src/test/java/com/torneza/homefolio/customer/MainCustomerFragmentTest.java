/*
 * Exercises the customer tab against the data the test case serves after login. Each test logs in,
 * reaches the customer list through CustomerTestSupport, and asserts on names, group labels and
 * other row views read from freshly inflated rows. The tests cover the grouped list and its total,
 * switching groups in the drawer, search by name or phone, an agent with no customers, a confirmed
 * call that adds a recent-contact group after refresh, and chat that depends on an installed IM
 * package.
 */
package com.torneza.homefolio.customer;

import static com.torneza.homefolio.customer.CustomerTestSupport.clickRow;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerList;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.names;
import static com.torneza.homefolio.customer.CustomerTestSupport.openCustomerTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.openMain;
import static com.torneza.homefolio.customer.CustomerTestSupport.row;
import static com.torneza.homefolio.customer.CustomerTestSupport.press;
import static com.torneza.homefolio.customer.CustomerTestSupport.texts;
import static com.torneza.homefolio.customer.CustomerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.fragment.MainCustomerFragment;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.ContactUtil;

/**
 * 客源页：客户从服务器同步进 SQLite、按分组吸顶显示和总数；抽屉切换分组；搜索；在列表上打电话和聊天
 */
public class MainCustomerFragmentTest extends StubsTestCase {

	/**
	 * The group labels of the default list, in display order.
	 */
	private static final List<String> HEADERS = Arrays.asList("重点客户", "全部委托");

	@Test
	public void listsSyncedCustomersUnderGroupHeadersWithTotal() {
		MainCustomerFragment fragment = customerTab(SALES, SALES_PASSWORD);
		ListView list = customerList(fragment);
		List<String> all = new ArrayList<String>();
		// Reads every customer stored in SQLite by the sync, in table order.
		for (CustomerResultList c : new CustomerSourceTable(fragment.getActivity()).getAll()) {
			all.add(c.custName);
		}
		assertTrue(all.containsAll(Arrays.asList("王建国", "李秀英", "赵明")));
		List<String> shown = new ArrayList<String>(Arrays.asList("王建国"));
		// The expected list is the key group, which holds one customer, followed by every stored
		// customer under the all-entrusted group. One customer therefore appears twice.
		shown.addAll(all);
		assertEquals(shown, names(list));
		assertEquals(HEADERS, texts(list, R.id.tv_customer_group));
		// The total comes from the table count, so it covers the all-entrusted group only and not
		// the repeated row.
		assertEquals("共 " + all.size() + " 位客户", ((TextView) fragment.getView().findViewById(R.id.tv_toast)).getText().toString());

		// row() returns the first match, which is this customer's entry in the key group.
		View wang = row(list, R.id.tv_customer_name, "王建国");
		assertEquals(View.VISIBLE, wang.findViewById(R.id.iv_customer_emphasis).getVisibility());
		assertEquals(View.VISIBLE, wang.findViewById(R.id.tv_customer_recommend).getVisibility());
		assertEquals(View.VISIBLE, wang.findViewById(R.id.iv_customer_chat).getVisibility());
		assertTrue(((TextView) wang.findViewById(R.id.tv_customer_detail)).getText().toString().contains("450-600"));
		assertEquals(View.GONE, row(list, R.id.tv_customer_name, "李秀英").findViewById(R.id.iv_customer_chat).getVisibility());
	}

	@Test
	public void drawerSwitchesToDefaultAndOwnGroups() {
		MainCustomerFragment fragment = customerTab(SALES, SALES_PASSWORD);
		ListView list = customerList(fragment);
		ListView groups = (ListView) fragment.getView().findViewById(R.id.lv_customer_group);
		TextView title = (TextView) fragment.getActivity().findViewById(R.id.tv_title);
		assertEquals("我的客户", title.getText().toString());
		// Tapping the title opens the group drawer.
		title.performClick();
		// 抽屉一打开就勾着当前分组
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckedTextView) groups.getChildAt(0)).isChecked());

		List<String> groupNames = texts(groups, android.R.id.text1);
		// Five fixed groups come first; the user's own groups follow in positions the test does
		// not fix.
		assertEquals(Arrays.asList("我的客户", "重点客户", "登录客户", "我的带看", "逾期未处理"), groupNames.subList(0, 5));
		assertTrue(groupNames.containsAll(Arrays.asList("重点跟进", "学区房")));

		// Choosing a custom group filters the list to its members, relabels the single group and
		// renames the title.
		clickRow(groups, android.R.id.text1, "学区房");
		assertEquals(Arrays.asList("赵明"), names(list));
		assertEquals(Arrays.asList("学区房"), texts(list, R.id.tv_customer_group));
		assertEquals("学区房", title.getText().toString());

		clickRow(groups, android.R.id.text1, "登录客户");
		assertEquals(Arrays.asList("王建国"), names(list));
		assertEquals(Arrays.asList("登录客户"), texts(list, R.id.tv_customer_group));
	}

	@Test
	public void searchKeepsNameOrPhoneMatchesAndEmptySearchPrompts() {
		MainCustomerFragment fragment = customerTab(SALES, SALES_PASSWORD);
		ListView list = customerList(fragment);
		List<String> before = names(list);
		EditText search = (EditText) fragment.getView().findViewById(R.id.et_search);

		// The assertions follow setText without idling, so the test expects filtering to happen
		// synchronously on each text change.
		search.setText("李");
		assertEquals(Arrays.asList("李秀英"), names(list));
		assertEquals(Arrays.asList("搜索结果"), texts(list, R.id.tv_customer_group));
		// The test expects a phone number with surrounding spaces to match that customer.
		search.setText(" 13700000003 ");
		assertEquals(Arrays.asList("赵明"), names(list));
		search.setText("没有这个人");
		assertEquals(0, names(list).size());

		// Clearing the box brings back the full grouped list.
		search.setText("");
		assertEquals(before, names(list));
		assertEquals(HEADERS, texts(list, R.id.tv_customer_group));
		// Submitting an empty search from the keyboard is expected to show the prompt toast.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(fragment.getString(R.string.input_name_or_tele_search_prompt), toast());
	}

	@Test
	public void agentWithoutCustomersSearchesAnEmptyList() {
		// openCustomerTab cannot be used here because it waits for at least one name. This test
		// waits for the title instead.
		final MainActivity main = openMain("liuyang", "ly123456");
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "我的客户".equals(((TextView) main.findViewById(R.id.tv_title)).getText().toString());
			}
		});
		MainCustomerFragment fragment = (MainCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("2");
		((EditText) fragment.getView().findViewById(R.id.et_search)).setText("李");
		assertEquals(0, names(customerList(fragment)).size());
	}

	@Test
	public void callAsksFirstThenDialsAndListsCustomerAsRecentContact() {
		final MainCustomerFragment fragment = customerTab(SALES, SALES_PASSWORD);
		final ListView list = customerList(fragment);
		// The call icon does not dial at once; it opens a confirmation dialog whose message ends
		// with the phone number.
		row(list, R.id.tv_customer_name, "赵明").findViewById(R.id.iv_customer_call).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fragment.getString(R.string.call_prompt) + "13700000003", shadowOf(dialog).getMessage().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		// Only after the positive button does the app start an ACTION_CALL Intent with a tel: URI.
		Intent call = nextStarted(fragment.getActivity());
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000003", call.getDataString());

		// 下拉刷新后，“近期联系”一组里有他
		fragment.onRefresh();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(list, R.id.tv_customer_group).contains("近期联系");
			}
		});
		// After the call, a recent-contact group is expected between the key group and the full
		// list, with this customer first in it.
		assertEquals(Arrays.asList("重点客户", "近期联系", "全部委托"), texts(list, R.id.tv_customer_group));
		assertEquals(Arrays.asList("王建国", "赵明"), names(list).subList(0, 2));
	}

	@Test
	public void chatNeedsImAppThenOpensItWithCustomersUcId() {
		MainActivity main = openMain(SALES, SALES_PASSWORD);
		MainCustomerFragment fragment = openCustomerTab(main);
		ListView list = customerList(fragment);

		// 没装 IM 应用：提示去下载
		row(list, R.id.tv_customer_name, "王建国").findViewById(R.id.iv_customer_chat).performClick();
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.install_im_prompt), shadowOf(install).getMessage().toString());
		press(install, AlertDialog.BUTTON_NEGATIVE);

		PackageInfo im = new PackageInfo();
		im.packageName = ContactUtil.IM;
		// Registering a package with that name in the shadow package manager makes it count as
		// installed.
		shadowOf(main.getPackageManager()).installPackage(im);
		// Chat is tried again only once IM login info has been stored.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo() != null;
			}
		});
		row(list, R.id.tv_customer_name, "王建国").findViewById(R.id.iv_customer_chat).performClick();
		Intent chat = nextStarted(main);
		// The chat Intent carries the customer's UC id and an int extra info that the test expects
		// to be 3.
		assertEquals("com.torneza.im.chat", chat.getAction());
		assertEquals("c2001", chat.getStringExtra("uc_id"));
		assertEquals(3, chat.getIntExtra("info", 0));
	}
}
