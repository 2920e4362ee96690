/*
 * Shared helpers for the dynamics and settings tests. mainScreen builds a logged-in MainActivity,
 * and clickTab, clickMenu and openNext move between screens, idling the main looper where a click
 * only posts work. waitText and waitRows poll through StubsTestCase.idleUntil until a TextView or
 * a list reaches the expected state. row and views read the resulting view tree.
 */
package com.torneza.homefolio.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;

/**
 * 动态和设置测试共用：登录进主界面、切换tab、点菜单、打开下一个界面、读列表
 */
public class DynamicTestSupport {

	/** 登录后打开主界面（第一个tab是动态） */
	public static ActivityController<MainActivity> mainScreen(String user, String password) {
		// setup() takes the activity through create, start and resume; the caller gets the
		// controller to drive it further.
		return Robolectric.buildActivity(MainActivity.class, StubsTestCase.loginAs(user, password)).setup();
	}

	/** 点底部的第index个tab */
	public static void clickTab(MainActivity main, int index) {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		// Idling lets the work the tab click posted run before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到界面启动下一个Activity，确认是cls，再把它建起来 */
	public static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> cls) {
		Intent next = StubsTestCase.nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** 标题栏上标题为title、正在显示的菜单项，没有时为null */
	public static View menuItem(Activity activity, String title) {
		// Idling first runs any pending menu updates, so only items currently built into the
		// action bar are searched.
		shadowOf(Looper.getMainLooper()).idle();
		// Every ActionMenuItemView in the window is checked, in tree order, and hidden ones are
		// skipped.
		for (View v : views(activity.getWindow().getDecorView(), ActionMenuItemView.class)) {
			if (v.isShown() && title.equals(String.valueOf(((ActionMenuItemView) v).getItemData().getTitle()))) {
				return v;
			}
		}
		return null;
	}

	/** 点标题栏上标题为title的菜单项 */
	public static void clickMenu(Activity activity, String title) {
		View item = menuItem(activity, title);
		if (item == null) {
			// fail throws, so performClick is never reached with a null item.
			fail("没有菜单项 " + title);
		}
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 下拉刷新：调用手势触发的刷新回调 */
	public static void pull(SwipeRefreshLayout refresh) {
		// Reads the listener registered on the layout from its private field and calls it
		// directly, which skips the gesture and the spinner.
		SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
		listener.onRefresh();
	}

	/** 等到界面上某个TextView显示text */
	public static void waitText(Activity activity, int id, String text) {
		waitText(activity.getWindow().getDecorView(), id, text);
	}

	/** 等到某个TextView显示text */
	public static void waitText(final View root, final int id, final String text) {
		StubsTestCase.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exact match on each poll; the view with that id must exist and be a TextView.
				return text.equals(text(root, id));
			}
		});
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 等列表有了至少min行（不算头尾），返回排好的列表 */
	public static ListView waitRows(Activity activity, final int min) {
		final ListView list = (ListView) activity.findViewById(R.id.list);
		StubsTestCase.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				// Counts only data rows. For example, a count of 5 with 1 footer and no headers is
				// 4 rows, which meets min = 4.
				return adapter != null && adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= min;
			}
		});
		// populateItems gives the list child views to work with once the wait is over.
		shadowOf(list).populateItems();
		return list;
	}

	/** 列表第row行（不算头）的视图 */
	public static View row(ListView list, int row) {
		// row is zero-based over data rows, so the header count is added to reach the adapter
		// position.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	/** 树里所有cls类型的视图 */
	public static List<View> views(View root, Class<?> cls) {
		List<View> found = new ArrayList<View>();
		// isInstance also matches subclasses of cls.
		if (cls.isInstance(root)) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
			}
		}
		return found;
	}
}
