/*
 * Drives the main activity's dynamic overview under Robolectric. Each test logs in through
 * mainScreen, waits until the sections have text and the swipe layout has stopped refreshing, then
 * checks the reminder, news, house and customer sections. The settings tests open
 * DynamicSettingActivity from the "编辑" menu, toggle groups and items in its expandable list, and
 * press back, which saves the setting to sharedPreferencesFactory. The main activity shows the new
 * setting only after controller.pause().resume(), so that step must come between saving and the
 * overview assertions.
 */
package com.torneza.homefolio.dynamic;

import static com.torneza.homefolio.dynamic.DynamicTestSupport.clickMenu;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.mainScreen;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.openNext;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.pull;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.text;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.DynamicSetting;
import com.torneza.view.MySwipeRefreshLayout;

/**
 * 动态首页：提醒数、最新资讯和未读数、最新的房源和客源动态、下拉刷新；动态设置决定显示哪些和请求哪些动态
 */
public class MainDynamicFragmentTest extends StubsTestCase {

	/**
	 * Group positions in the settings list. The same numbers also index saved.settingList, so the
	 * tests assume the adapter lists groups in the stored order.
	 */
	private static final int NEWS = 1, HOUSE = 2, CUSTOMER = 3;

	/** 等四个区都加载完 */
	private static void waitLoaded(final MainActivity main) {
		// The customer section is the last text awaited. Waiting afterwards for the refresh
		// spinner to stop keeps later assertions from racing a reload that is still running.
		waitText(main, R.id.tv_customer_source_content, "王建国");
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !((MySwipeRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing();
			}
		});
	}

	@Test
	public void overviewShowsRemindersNewsAndNewestDynamics() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		waitText(main, R.id.tv_latest_news_content, "带看前要做好的五件事");
		waitLoaded(main);

		assertEquals("您有 0 条提醒", text(main, R.id.tv_time_manager_content));
		assertEquals("暂无提醒", text(main, R.id.tv_time_manager_label));
		assertEquals(View.GONE, main.findViewById(R.id.tv_time_manager_point).getVisibility());
		// 栏目号作标记时三篇都未读
		assertEquals("3", text(main, R.id.tv_latest_news_point));
		assertEquals("技巧", text(main, R.id.tv_latest_news_label));
		assertEquals("华清嘉园", text(main, R.id.tv_house_source_content));
		assertEquals("成交", text(main, R.id.tv_house_source_label));
		assertEquals("11", text(main, R.id.tv_house_source_point));
		assertEquals("带看", text(main, R.id.tv_customer_source_label));
		assertEquals("暂无动态", text(main, R.id.tv_chat_content));
	}

	@Test
	public void openedNewsIsReadAfterPullToRefresh() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		waitText(main, R.id.tv_latest_news_point, "3");
		waitLoaded(main);
		// 打开最新资讯时记下看到的文章，之后刷新只数比它新的
		main.findViewById(R.id.ll_latest_news).performClick();
		assertEquals("103", MyApplication.getInstance().sharedPreferencesFactory.getLatestNewsID());

		// Pull-to-refresh recounts unread news against the stored ID 103. With nothing newer, the
		// unread badge turns GONE.
		pull((MySwipeRefreshLayout) main.findViewById(R.id.refresh));
		final View point = main.findViewById(R.id.tv_latest_news_point);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return point.getVisibility() == View.GONE;
			}
		});
		// The headline is unchanged, so only the unread badge reacted to the stored ID.
		assertEquals("带看前要做好的五件事", text(main, R.id.tv_latest_news_content));
	}

	private static ExpandableListView settingList(ActivityController<DynamicSettingActivity> setting) {
		return (ExpandableListView) setting.get().findViewById(R.id.mExpandableListView);
	}

	private static void clickGroup(ExpandableListView list, int group) {
		// Converts the packed group position into a flat row index, which also counts the rows of
		// expanded groups above it. performItemClick with a null view then runs the list's own
		// group click handling, as a tap would.
		int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(null, pos, group);
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, pos, child);
	}

	private static boolean shownOn(ExpandableListView list, int group) {
		// Asks the adapter for a fresh group view instead of the one on screen. Its checked state
		// is read as whether that group is shown on the overview.
		return ((CheckedTextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)).isChecked();
	}

	@Test
	public void savedSettingDrivesOverviewAndRequests() {
		ActivityController<MainActivity> controller = mainScreen(SALES, SALES_PASSWORD);
		MainActivity main = controller.get();
		waitLoaded(main);

		clickMenu(main, "编辑");
		ActivityController<DynamicSettingActivity> setting = openNext(main, DynamicSettingActivity.class);
		ExpandableListView list = settingList(setting);
		clickGroup(list, NEWS);
		clickChild(list, HOUSE, 4); // 成交
		setting.get().onBackPressed();
		assertTrue(setting.get().isFinishing());

		// Pause and resume make the main activity reload the saved setting before the overview is
		// checked.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.ll_latest_news).getVisibility());
		// With the deal item off, the house section moves to another item, here "新增可看".
		waitText(main, R.id.tv_house_source_label, "新增可看");
		main.findViewById(R.id.ll_house_source).performClick();
		// The remind extra lists the enabled house item codes. Only 5 is missing, which matches
		// child 4 being switched off: code = child index + 1 in this case.
		assertEquals("1,2,3,4,6,7,8,9,10,11,12,13,14", nextStarted(main).getStringExtra("remind"));
	}

	@Test
	public void groupFollowsItsItemsAndReopeningSwitchesAllOn() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		clickMenu(main, "编辑");
		ActivityController<DynamicSettingActivity> setting = openNext(main, DynamicSettingActivity.class);
		ExpandableListView list = settingList(setting);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Unchecking every customer item also unchecks the group and collapses it.
		for (int i = 0; i < adapter.getChildrenCount(CUSTOMER); i++) {
			clickChild(list, CUSTOMER, i);
		}
		assertFalse(shownOn(list, CUSTOMER));
		assertFalse(list.isGroupExpanded(CUSTOMER));

		// Tapping the unchecked, collapsed group expands it. The saved setting shows that this
		// also turns the group and every item back on.
		clickGroup(list, CUSTOMER);
		assertTrue(list.isGroupExpanded(CUSTOMER));
		setting.get().onBackPressed();
		DynamicSetting saved = MyApplication.getInstance().sharedPreferencesFactory.getDynamicSetting();
		assertTrue(saved.settingList.get(CUSTOMER).isOpen);
		for (int i = 0; i < adapter.getChildrenCount(CUSTOMER); i++) {
			assertTrue(saved.settingList.get(CUSTOMER).childSettings.get(i).isOpen);
		}
	}

	@Test
	public void rentModeHidesLastHouseItemButKeepsItStored() {
		MainActivity main = mainScreen(RENT, RENT_PASSWORD).get();
		// Two visits are made. The second reads back the setting saved by the first, and the rent
		// screen must still hide the last house item, showing 13 of 14.
		for (int visit = 0; visit < 2; visit++) {
			clickMenu(main, "编辑");
			ActivityController<DynamicSettingActivity> setting = openNext(main, DynamicSettingActivity.class);
			assertEquals(13, settingList(setting).getExpandableListAdapter().getChildrenCount(HOUSE));
			setting.get().onBackPressed();
		}
		DynamicSetting saved = MyApplication.getInstance().sharedPreferencesFactory.getDynamicSetting();
		// The stored list keeps all 14 house items, so the hidden item is not dropped from storage
		// on save.
		assertEquals(14, saved.settingList.get(HOUSE).childSettings.size());
	}
}
