/*
 * Shared steps for the house-list tests. They log in, switch the main screen to its house tab,
 * click a grid cell and build the list activity that click launched, then wait on the loading view
 * or the refresh spinner before reading rows. Row helpers read items through the ListView adapter,
 * drawing a row on demand when its text is needed. Gestures are synthetic MotionEvents sent
 * straight to the ListView, and each wait runs the main looper until a condition holds.
 */
package com.torneza.homefolio.house;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.HouseResultList;
import com.torneza.view.MyGridLayout;
import com.torneza.view.MySwipeRefreshLayout;

/**
 * 房源列表测试的公用步骤：从主界面的房源页进入列表、等列表加载、读行、点行的侧滑按钮
 */
final class HouseListTestSupport {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private HouseListTestSupport() {
	}

	/** 登录后打开主界面并切到房源页 */
	static MainActivity houseTab(String user, String password) {
		// StubsTestCase.loginAs supplies the launch intent, and setup() takes the activity through
		// create, start and resume before the tab is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StubsTestCase.loginAs(user, password)).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		// The grid exists only once the tab content is in place, so the helper waits for it
		// instead of using it right after the click.
		StubsTestCase.idleUntil(() -> main.findViewById(R.id.gl_house) != null);
		return main;
	}

	/** 点房源页的第 cell 个格子，建起它打开的列表并等第一页加载完 */
	static BaseHouseListActivity openList(MainActivity main, int cell) throws Exception {
		((MyGridLayout) main.findViewById(R.id.gl_house)).getChildAt(cell).performClick();
		// The cell click only records a started intent; nextStarted takes that intent and
		// startList builds the activity it names.
		return startList(StubsTestCase.nextStarted(main));
	}

	/**
	 * The same two steps for a test that needs no handle on the main activity.
	 */
	static BaseHouseListActivity openList(String user, String password, int cell) throws Exception {
		return openList(houseTab(user, password), cell);
	}

	@SuppressWarnings("unchecked")
	static BaseHouseListActivity startList(Intent intent) throws Exception {
		// The class is read from the intent's component, so one helper serves whichever
		// BaseHouseListActivity subclass a cell opens; the unchecked cast is not verified at this
		// point.
		Class<? extends BaseHouseListActivity> cls = (Class<? extends BaseHouseListActivity>) Class
				.forName(intent.getComponent().getClassName());
		BaseHouseListActivity list = Robolectric.buildActivity(cls, intent).setup().get();
		// The list counts as ready once ll_loading is GONE after the first page.
		StubsTestCase.idleUntil(() -> list.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		return list;
	}

	/** 等一次重新加载（下拉刷新、排序、筛选后）结束 */
	static void waitRefreshed(BaseHouseListActivity activity) {
		MySwipeRefreshLayout refresh = (MySwipeRefreshLayout) activity.findViewById(R.id.refresh);
		// Idling first lets a refresh that was only posted begin; without it isRefreshing could
		// still be false and the wait would end at once.
		shadowOf(Looper.getMainLooper()).idle();
		StubsTestCase.idleUntil(() -> !refresh.isRefreshing());
	}

	static ListView listView(BaseHouseListActivity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	/** 列表里的房源行数（不含加载更多的尾部） */
	static int rows(BaseHouseListActivity activity) {
		ListView list = listView(activity);
		// For example, 20 items plus one load-more footer and no headers give getCount 21 and 20
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static HouseResultList item(BaseHouseListActivity activity, int position) {
		// position goes straight to getItemAtPosition, so it counts from the top of the ListView.
		return (HouseResultList) listView(activity).getItemAtPosition(position);
	}

	/** 列表里各行的房源编号，逗号隔开 */
	static String codes(BaseHouseListActivity activity) {
		StringBuilder s = new StringBuilder();
		// rows is recomputed on each pass; three rows with codes A, B, C give "A,B,C", and an
		// empty list gives an empty string.
		for (int i = 0; i < rows(activity); i++) {
			s.append(i > 0 ? "," : "").append(item(activity, i).houseCode);
		}
		return s.toString();
	}

	/** 房源编号所在的行，没有时为 -1 */
	static int positionOf(BaseHouseListActivity activity, String houseCode) {
		// The first match wins, and callers must handle -1 themselves.
		for (int i = 0; i < rows(activity); i++) {
			if (houseCode.equals(item(activity, i).houseCode)) {
				return i;
			}
		}
		return -1;
	}

	/** 画出一行，读其中一个文字 */
	static String rowText(BaseHouseListActivity activity, int position, int id) {
		ListView list = listView(activity);
		// Passing a null convertView inflates a fresh row, so this also works for rows that are
		// off screen, but the row is not attached to the list.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String text(BaseHouseListActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 把一行滚进屏幕，左滑打开它的菜单，再点菜单里的第 index 个按钮（0 分享，1 写跟进，2 业主/物业） */
	static void swipeMenu(BaseHouseListActivity activity, int position, int index) {
		ListView list = listView(activity);
		// setSelection plus an idle lays the row out so getChildAt can reach it; child indexes are
		// relative to the first visible position.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag runs from 20 px inside the right edge to 10 px from the left edge; a 1080 px
		// row gives x = 1060, 1040, then 10.
		float[] xs = {row.getWidth() - 20, row.getWidth() - 40, 10};
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xs[1], y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, xs[2], y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xs[2], y, 0));
		// Advances 300 ms of main-looper time so the open animation settles before the scroll
		// offset is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// 行里第二个孩子是右侧的菜单，左滑后整行露出它
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		// A fully open menu scrolls the row by exactly the menu's width; any other offset fails
		// the step here instead of clicking a hidden button.
		if (row.getScrollX() != menu.getWidth()) {
			throw new AssertionError("左滑没有打开菜单");
		}
		menu.getChildAt(index).performClick();
	}

	/** 滚到列表底部，手指再往上拖一下松开，列表停下 */
	static void scrollToBottom(BaseHouseListActivity activity) {
		ListView list = listView(activity);
		// Jumps to the last item, which is the footer when one is present.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = list.getWidth() / 2f;
		// The drag moves upward from three quarters to one quarter of the list height; with a 1000
		// px list that is 750, 500, then 250.
		float[] ys = {list.getHeight() * 0.75f, list.getHeight() * 0.5f, list.getHeight() * 0.25f};
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, ys[1], 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, ys[2], 0));
		// The release comes 800 ms after the last move at the same point. Nothing idles the looper
		// afterwards, so each caller chooses how long to let the list react.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, ys[2], 0));
	}

	/** 点标题栏上的菜单项（按文字找） */
	static void clickMenu(Activity activity, int title) {
		// Idling first lets the options menu be built and attached to the toolbar before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The toolbar is found by walking the decor view rather than by an id.
		Toolbar bar = toolbar(activity.getWindow().getDecorView());
		MenuBuilder menu = (MenuBuilder) bar.getMenu();
		for (int i = 0; i < menu.size(); i++) {
			// Each title is compared with the text of the string resource, and the first equal
			// item is performed with flags 0.
			if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
				menu.performItemAction(menu.getItem(i), 0);
				return;
			}
		}
		// Fails when no toolbar item carries that title.
		throw new AssertionError("标题栏上没有 " + activity.getString(title));
	}

	/**
	 * Depth first, children in order: returns the view itself if it is a Toolbar, otherwise the
	 * first Toolbar found below it, or null when there is none.
	 */
	private static Toolbar toolbar(View view) {
		if (view instanceof Toolbar) {
			return (Toolbar) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Toolbar bar = toolbar(((ViewGroup) view).getChildAt(i));
				if (bar != null) {
					return bar;
				}
			}
		}
		return null;
	}
}
