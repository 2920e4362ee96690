/*
 * Drives the customer screens under Robolectric for the customer tests. openMain builds
 * MainActivity from a login Intent and waits until the dictionaries stored after login are
 * non-empty; openCustomerTab then clicks the third tab and waits for a list with at least one
 * visible name. Rows are read by inflating each adapter position afresh and collecting visible
 * TextViews with a given id. The same position lookup backs reading, clicking and long-clicking
 * rows by their text. Screens the app opens are followed by taking the next started Intent and
 * building the target Activity from it.
 */
package com.torneza.homefolio.customer;

import static com.torneza.homefolio.StubsTestCase.idleUntil;
import static com.torneza.homefolio.StubsTestCase.loginAs;
import static com.torneza.homefolio.StubsTestCase.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.fragment.MainCustomerFragment;
import com.torneza.itf.ISharedPreferencesFactory;
import com.torneza.view.stickylistheaders.StickyListHeadersListView;

/**
 * 客源测试的公共步骤：登录后进入客源页、读界面上看得见的文字、按应用发出的 Intent 打开下一个界面
 */
final class CustomerTestSupport {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private CustomerTestSupport() {
	}

	/** 登录，打开主界面，等登录后拉取的字典都到了 */
	static MainActivity openMain(String user, String password) {
		// setup() takes the activity through create, start and resume before the wait begins.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAs(user, password)).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when all six lists are non-empty, so later steps can rely on
				// every picker being filled.
				ISharedPreferencesFactory prefs = MyApplication.getInstance().sharedPreferencesFactory;
				// The pay-method list that is checked depends on isDeal(): the deal list when it
				// is true and the rent list otherwise.
				return !prefs.getGenderData().isEmpty() && !prefs.getSourceData().isEmpty() && !prefs.getOrientationData().isEmpty()
						&& !prefs.getCountyData().isEmpty() && !prefs.getImpressionData().isEmpty()
						&& !(prefs.isDeal() ? prefs.getPayMethodDealData() : prefs.getPayMethodRentData()).isEmpty();
			}
		});
		return main;
	}

	/** 点底部第 3 个 tab（客源），等列表同步完 */
	static MainCustomerFragment openCustomerTab(final MainActivity main) {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
		// A one-element array lets the anonymous Callable hand the fragment back, because a
		// captured local must be final.
		final MainCustomerFragment[] fragment = new MainCustomerFragment[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The fragment is looked up by tag "2", the same index as the tab clicked above.
				fragment[0] = (MainCustomerFragment) main.getSupportFragmentManager().findFragmentByTag("2");
				// Waiting for at least one visible name means the list sync has produced rows. A
				// user with no customers never meets this condition and would not get past this
				// wait.
				return fragment[0] != null && fragment[0].getView() != null && names(customerList(fragment[0])).size() > 0;
			}
		});
		return fragment[0];
	}

	/** 登录后直接到客源页 */
	static MainCustomerFragment customerTab(String user, String password) {
		return openCustomerTab(openMain(user, password));
	}

	static ListView customerList(MainCustomerFragment fragment) {
		// The sticky-header view wraps a plain ListView, and the helpers work on the wrapped one
		// so that header and footer counts line up with adapter positions.
		return ((StickyListHeadersListView) fragment.getView().findViewById(R.id.list)).getWrappedList();
	}

	/** 列表各行里看得见的 id 文字（列表头、尾不算） */
	static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The loop skips header and footer positions, and a null adapter yields an empty list.
		// With 1 header, 5 items and 1 footer, getCount() is 7, so i runs from 1 to 5: five rows.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Passing a null convertView inflates a new row, so the result does not depend on
			// which rows are currently laid out on screen.
			View row = adapter.getView(i, null, list);
			for (TextView tv : views(row, id)) {
				// A TextView counts only if it and every parent up to the row are VISIBLE. A row
				// that hides its group label therefore adds nothing for that id.
				if (shown(tv, row)) {
					l.add(tv.getText().toString());
				}
			}
		}
		return l;
	}

	static List<String> names(ListView list) {
		return texts(list, R.id.tv_customer_name);
	}

	/** root 下 id 为 id 的全部 TextView */
	static List<TextView> views(View root, int id) {
		// Depth-first, with the root before its children, so matches come out in layout order.
		List<TextView> l = new ArrayList<TextView>();
		if (root.getId() == id && root instanceof TextView) {
			l.add((TextView) root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			l.addAll(views(((ViewGroup) root).getChildAt(i), id));
		}
		return l;
	}

	static boolean shown(View v, View root) {
		// Walks from v up through its parents. It stops after checking root, or when the parent is
		// not a View, as with a detached row whose parent is null.
		for (View p = v; p != null; p = p == root || !(p.getParent() instanceof View) ? null : (View) p.getParent()) {
			// INVISIBLE and GONE on any ancestor both count as hidden.
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** 列表里 id 文字为 text 的行（已绑定数据）的位置 */
	static int position(ListView list, int id, String text) {
		ListAdapter adapter = list.getAdapter();
		// Unlike texts, this needs an adapter to be set. Header and footer positions are skipped
		// in the same way.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			for (TextView tv : views(row, id)) {
				if (shown(tv, row) && text.equals(tv.getText().toString())) {
					// The first match wins, so for a duplicated text the earliest position is
					// returned.
					return i;
				}
			}
		}
		// The failure message lists every visible text for that id, which shows what the list held
		// instead.
		throw new AssertionError(text + " 不在列表里：" + texts(list, id));
	}

	static View row(ListView list, int id, String text) {
		// Returns a freshly inflated row for that position, not the view currently attached to the
		// list.
		return list.getAdapter().getView(position(list, id, text), null, list);
	}

	/** 点列表里 id 文字为 text 的行 */
	static void clickRow(ListView list, int id, String text) {
		int position = position(list, id, text);
		// The position includes the header offset, which is what the list's OnItemClickListener
		// expects.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** 长按列表里 id 文字为 text 的行 */
	static void longClickRow(ListView list, int id, String text) {
		int position = position(list, id, text);
		// Calls the long-click listener directly, so one must be registered on the list.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** 用界面发出的 Intent 建起下一个界面 */
	static <T extends Activity> ActivityController<T> build(Intent intent, Class<T> cls) {
		// Requires an explicit component in the Intent. It fails at once if the screen launched a
		// different Activity than expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** 等 from 打开下一个界面，建起它 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return build(nextStarted(from), cls).get();
	}

	/** 从客源页点名字为 name 的客户，打开客户详情，等详情加载完 */
	static ActivityController<CustomerDetailActivity> openDetail(MainCustomerFragment fragment, String name) {
		clickRow(customerList(fragment), R.id.tv_customer_name, name);
		// The detail screen is built from the Intent the list click started, so it receives the
		// same extras the app sent.
		ActivityController<CustomerDetailActivity> detail = build(nextStarted(fragment.getActivity()), CustomerDetailActivity.class);
		// A non-empty entrust-source text is the signal that the detail data has arrived.
		awaitText(detail.get(), R.id.tv_customer_entrust_source);
		return detail;
	}

	/** 点客户详情功能格子里的第 index 格 */
	static void clickFunction(CustomerDetailActivity detail, int index) {
		((ViewGroup) detail.findViewById(R.id.gl_fuction)).getChildAt(index).performClick();
	}

	/** 点标题栏上标题为 title 的菜单 */
	static void clickMenu(Activity activity, String title) {
		ActionMenuItemView item = menuItem(activity.getWindow().getDecorView(), title);
		// Fails both when no item has that title and when the item exists but is hidden.
		assertTrue("没有菜单 " + title, item != null && item.isShown());
		item.performClick();
	}

	static ActionMenuItemView menuItem(View root, String title) {
		// String.valueOf turns the CharSequence title into a String for comparison.
		if (root instanceof ActionMenuItemView && title.equals(String.valueOf(((ActionMenuItemView) root).getItemData().getTitle()))) {
			return (ActionMenuItemView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			// Depth-first search; the first match found is returned.
			ActionMenuItemView found = menuItem(((ViewGroup) root).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 等出现文字为 text 的 toast */
	static void awaitToast(final String text) {
		try {
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return text.equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} catch (AssertionError e) {
			// If idleUntil gives up by throwing AssertionError, this equality check replaces that
			// error with one that shows both the expected and the actual toast text.
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	/** 等 id 的文字不再为空 */
	static void awaitText(final Activity activity, final int id) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity, id).length() > 0;
			}
		});
	}

	/** 等一个新的（不是 old 的）列表对话框弹出 */
	static AlertDialog awaitDialog(final AlertDialog old) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// Compared by identity with old, so a dialog still showing from before the click
				// does not count. ProgressDialog is excluded because it is an AlertDialog subclass
				// and could appear first while data loads.
				return latest != old && latest.isShowing() && !(latest instanceof ProgressDialog);
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 点 view，在弹出的列表对话框里选第 item 项 */
	static void pick(View view, int item) {
		// The dialog is recorded before the click so that awaitDialog can tell the new one apart.
		AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
		view.performClick();
		shadowOf(awaitDialog(old)).clickOnItem(item);
	}

	/** 点 view，在弹出的多选对话框里勾上 items，按确定 */
	static void check(View view, int... items) {
		AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
		view.performClick();
		AlertDialog dialog = awaitDialog(old);
		for (int item : items) {
			shadowOf(dialog).clickOnItem(item);
		}
		// The positive button is pressed only after all items are ticked, so the choice is
		// submitted in one go.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** 按对话框的按钮（按钮的点击经主线程消息送到） */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 顶部 tab 页里 cls 这个 Fragment 的列表 */
	static ListView tabList(final FragmentActivity activity, final Class<?> cls) {
		// Same one-element-array hand-back as in openCustomerTab.
		final ListView[] list = new ListView[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// If several fragments of cls have views, the last one in the manager's list wins.
				for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
					if (f.getClass() == cls && f.getView() != null) {
						list[0] = (ListView) f.getView().findViewById(R.id.list);
					}
				}
				// The wait requires more items than footers. For example, one footer and a count
				// of 2 means one real row.
				return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > list[0].getFooterViewsCount();
			}
		});
		return list[0];
	}

	static void awaitTabs(final FragmentActivity activity, final String... titles) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exact equality, so order and count of the titles must match as well as their
				// text.
				return tabTitles(activity).equals(Arrays.asList(titles));
			}
		});
	}

	static List<String> tabTitles(FragmentActivity activity) {
		List<String> l = new ArrayList<String>();
		// Collects every tv_tab label under the tab widget, in tree order.
		for (TextView tv : views(activity.findViewById(android.R.id.tabs), R.id.tv_tab)) {
			l.add(tv.getText().toString());
		}
		return l;
	}

	static void clickTab(FragmentActivity activity, int index) {
		((TabWidget) activity.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
	}

	static String text(Activity activity, int id) {
		// The view with this id must be a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		// The text of the most recent toast, or null if none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
