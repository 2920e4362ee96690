/*
 * Covers the house lists opened from the ten cells of the house tab grid, using helpers from
 * HouseListTestSupport to log in, open lists, count rows and read house codes. LISTS and TITLES
 * are parallel arrays indexed by grid cell, so one loop checks each list's class, title, count
 * prompt and empty state. The other cases use the all-houses list (cell 8). They page it by
 * scrolling to the bottom, refresh it by calling the pull listener, and sort it by four columns in
 * both directions. They also use the row swipe buttons for sharing, writing a follow-up and
 * contacts, including an invalid house whose buttons only show a toast.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseListTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.torneza.dialog.HouseRolerDialog;
import com.torneza.dialog.PropertyAddressDialog;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.ShareContent;

/**
 * 房源列表：房源页十个格子打开的列表、翻页、下拉刷新、总数提示、排序、行的侧滑按钮
 */
public class HouseListTest extends StubsTestCase {

	/**
	 * Entry i is the activity class that cell i of the house grid must open; the order has to
	 * match TITLES.
	 */
	private static final Class<?>[] LISTS = {HouseAttentionListActivity.class, HouseUnfirmListActivity.class,
			HouseRoleListActivity.class, HouseCanSeeListActivity.class, House48HoursNewlyListActivity.class,
			House48HoursGuideSeenListActivity.class, HouseMaintainListActivity.class, HouseRangeListActivity.class,
			HouseAllListActivity.class, HouseFocusListActivity.class};
	/**
	 * Entry i is the action bar title string for cell i.
	 */
	private static final int[] TITLES = {R.string.house_source_attent, R.string.house_source_unfirm, R.string.house_source_role,
			R.string.house_source_see, R.string.house_source_48_hour_newly, R.string.house_source_48_hour_seen,
			R.string.house_source_maintain, R.string.house_source_range, R.string.house_source_all, R.string.house_source_focus};

	private static String prompt(BaseHouseListActivity list, int count) {
		// Formats the prompt resource with the count as its argument.
		return list.getString(R.string.house_list_prompt, count);
	}

	@Test
	public void eachGridCellOpensItsListWithCountPrompt() throws Exception {
		MainActivity main = houseTab(SALES, SALES_PASSWORD);
		String[] codes = new String[LISTS.length];
		for (int cell = 0; cell < LISTS.length; cell++) {
			// openList clicks the given cell index on the main screen that is already shown.
			BaseHouseListActivity list = openList(main, cell);
			assertEquals(LISTS[cell], list.getClass());
			assertEquals(list.getString(TITLES[cell]), list.mActionBar.getTitle().toString());
			// codes() joins the list's house codes in row order with commas, as the expected
			// strings below show.
			codes[cell] = codes(list);
			// 有房源时提示总数，没有时显示无数据
			boolean empty = rows(list) == 0;
			// Empty and non-empty exclude each other: exactly one of the no-data view and the
			// count prompt is visible.
			assertEquals(empty, list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
			assertEquals(!empty, list.findViewById(R.id.tv_toast).getVisibility() == View.VISIBLE);
			if (!empty) {
				// The all-houses list reports 21 houses while only its first page of 20 is loaded.
				// Every other list fits on one page, so its prompt equals its row count.
				assertEquals(prompt(list, cell == 8 ? 21 : rows(list)), text(list, R.id.tv_toast));
			}
			for (int i = 0; i < rows(list); i++) {
				// 关注列表都是我关注的，我维护的都由我维护
				assertTrue(cell != 0 || "1".equals(item(list, i).isMyAttention));
				// Written as implications so each condition only constrains its own cell: cell 0
				// is the attention list and cell 6 the maintain list.
				assertTrue(cell != 6 || item(list, i).holderId == 1001);
			}
		}
		assertEquals("BJGM0002", codes[1]);
		assertEquals("BJGM0002,BJWJ0001", codes[2]);
		assertEquals("BJGM0002,BJJX0005", codes[4]);
		// The range list (cell 7) loads a full page of 20 and leaves out BJWJ0006, which the
		// all-houses list includes.
		assertEquals(20, codes[7].split(",").length);
		assertFalse(codes[7].contains("BJWJ0006"));
		assertTrue(codes[8].contains("BJWJ0006"));
		assertEquals("BJWJ0001", codes[9]);
	}

	@Test
	public void nextPageAtBottomThenPullToRefresh() throws Exception {
		BaseHouseListActivity list = openList(SALES, SALES_PASSWORD, 8);
		// The footer is a private field read by reflection; it stays visible while more pages
		// remain.
		View footer = ReflectionHelpers.getField(list, "autoLoadingView");
		assertEquals(20, rows(list));
		assertEquals(prompt(list, 21), text(list, R.id.tv_toast));
		assertEquals(View.VISIBLE, footer.getVisibility());
		// 提示两秒后消失
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, list.findViewById(R.id.tv_toast).getVisibility());

		// 滚到底停下：加载第二页接在后面，没有更多了就收起尾部
		scrollToBottom(list);
		// Scrolling to the end loads page two, which holds only the 21st house.
		idleUntil(() -> rows(list) == 21);
		assertEquals("BJHP0025", item(list, 20).houseCode);
		// All 21 of 21 are loaded, so the footer is hidden.
		assertEquals(View.GONE, footer.getVisibility());

		// 下拉刷新：回到第一页
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.findViewById(R.id.refresh), "mListener");
		// Calls the SwipeRefreshLayout's private listener directly instead of simulating a touch
		// gesture.
		pull.onRefresh();
		waitRefreshed(list);
		// The refresh replaces both pages with page one, so the footer and the count prompt come
		// back.
		assertEquals(20, rows(list));
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(prompt(list, 21), text(list, R.id.tv_toast));
	}

	@Test
	public void rentAgentSeesRentListWithMonthlyRent() throws Exception {
		MainActivity main = houseTab(RENT, RENT_PASSWORD);
		BaseHouseListActivity list = openList(main, 1);
		assertEquals("BZHQ0008", codes(list));
		// The info line starts with the monthly rent and the area, separated by two tabs.
		assertTrue(rowText(list, 0, R.id.tv_house_info).startsWith("12000元/月\t\t105㎡"));
		assertEquals("集中供暖", rowText(list, 0, R.id.tv_house_flag_2));
		// 48小时被看：两天内带看过的租房
		assertEquals("BZWJ0007", codes(openList(main, 5)));
	}

	/** 点排序栏的一列，等列表重新加载 */
	private static void sort(BaseHouseListActivity list, int column) {
		// The click target is the column's container, while the arrow sits on its text view.
		list.findViewById(column).performClick();
		waitRefreshed(list);
	}

	/** 第一页按 key 单调（desc 为从大到小） */
	private static void assertSorted(BaseHouseListActivity list, String key, boolean desc) {
		// Compares adjacent rows of the loaded page only; equal neighbours pass in both
		// directions.
		for (int i = 1; i < rows(list); i++) {
			double a = value(item(list, i - 1), key), b = value(item(list, i), key);
			assertTrue(key + " 第 " + i + " 行", desc ? a >= b : a <= b);
		}
	}

	private static double value(HouseResultList h, String key) {
		if (key.equals("price")) {
			return h.totalPrices;
		} else if (key.equals("rooms")) {
			// Takes the integer before the first '-' in houseType as the room count.
			return Integer.parseInt(h.houseType.split("-")[0]);
		} else if (key.equals("area")) {
			return h.buildSize;
		}
		// Any other key, including "date", parses createdTime as a long, so a non-numeric time
		// throws.
		return Long.parseLong(h.createdTime);
	}

	/** 只有这一列带箭头，朝下为降序 */
	private static void assertArrow(BaseHouseListActivity list, int column, int arrow) {
		// The four sort columns; exactly one of them should carry a right-hand arrow.
		int[] all = {R.id.tv_order_by_price, R.id.tv_order_by_type, R.id.tv_order_by_area, R.id.tv_order_by_date};
		for (int id : all) {
			// Index 2 of getCompoundDrawables is the right drawable.
			Drawable right = ((TextView) list.findViewById(id)).getCompoundDrawables()[2];
			if (id == column) {
				assertEquals(arrow, shadowOf(right).getCreatedFromResId());
			} else {
				assertNull(right);
			}
		}
	}

	@Test
	public void sortByPriceTypeAreaAndDateBothWays() throws Exception {
		BaseHouseListActivity list = openList(SALES, SALES_PASSWORD, 8);
		// Newest first is the default order on opening.
		assertArrow(list, R.id.tv_order_by_date, R.drawable.icon_arrow_down);
		assertSorted(list, "date", true);
		// 换一列先降序，再点同一列改升序
		sort(list, R.id.ll_order_by_price);
		// A newly chosen column starts descending; clicking the same column again flips it to
		// ascending.
		assertArrow(list, R.id.tv_order_by_price, R.drawable.icon_arrow_down);
		assertSorted(list, "price", true);
		// In descending price order BJJR0004 heads the page; ascending puts BJHP0011 first.
		assertEquals("BJJR0004", item(list, 0).houseCode);
		sort(list, R.id.ll_order_by_price);
		assertArrow(list, R.id.tv_order_by_price, R.drawable.icon_arrow_up);
		assertSorted(list, "price", false);
		assertEquals("BJHP0011", item(list, 0).houseCode);
		sort(list, R.id.ll_order_by_type);
		assertArrow(list, R.id.tv_order_by_type, R.drawable.icon_arrow_down);
		assertSorted(list, "rooms", true);
		sort(list, R.id.ll_order_by_type);
		assertSorted(list, "rooms", false);
		sort(list, R.id.ll_order_by_area);
		assertArrow(list, R.id.tv_order_by_area, R.drawable.icon_arrow_down);
		assertSorted(list, "area", true);
		sort(list, R.id.ll_order_by_area);
		assertSorted(list, "area", false);
		sort(list, R.id.ll_order_by_date);
		assertArrow(list, R.id.tv_order_by_date, R.drawable.icon_arrow_down);
		assertSorted(list, "date", true);
		sort(list, R.id.ll_order_by_date);
		assertArrow(list, R.id.tv_order_by_date, R.drawable.icon_arrow_up);
		assertSorted(list, "date", false);
		// Under the default newest-first order BJHP0025 was the 21st row, alone on page two, so
		// ascending date brings it to the front of page one.
		assertEquals("BJHP0025", item(list, 0).houseCode);
	}

	@Test
	public void rentPriceSortUsesMonthlyRent() throws Exception {
		BaseHouseListActivity list = openList(RENT, RENT_PASSWORD, 8);
		sort(list, R.id.ll_order_by_price);
		// A new column starts descending, so these four rentals run from the highest monthly rent
		// down, headed by the one shown earlier at 12000 per month.
		assertEquals("BZHQ0008,BZWJ0007,BZGM0009,BZJX0010", codes(list));
	}

	@Test
	public void swipeActionsShareWriteFollowUpAndContacts() throws Exception {
		BaseHouseListActivity list = openList(SALES, SALES_PASSWORD, 8);
		// Waits for the stored profile, because the share content asserted below must carry the
		// logged-in user's id.
		idleUntil(() -> MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().userCode != null);
		int house = positionOf(list, "BJWJ0001");
		// swipeMenu clicks a button of the row's swipe menu: index 0 is share, 1 is write
		// follow-up and 2 is contacts.
		swipeMenu(list, house, 0);
		Intent share = nextStarted(list);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareContent content = (ShareContent) share.getSerializableExtra("content");
		assertEquals("BJWJ0001", content.houseId);
		assertEquals("20001001", content.userId);
		// The same exact unit price as the detail screen's share for house 1.
		assertEquals(46473, content.unitPrice, 0);

		swipeMenu(list, house, 1);
		Intent follow = nextStarted(list);
		assertEquals(HouseFollowUpActivity.class.getName(), follow.getComponent().getClassName());
		// The follow-up screen receives the whole list item under "info".
		assertEquals(1, ((HouseResultList) follow.getSerializableExtra("info")).id);

		// 普通房源看业主，特殊房源看维护人
		swipeMenu(list, house, 2);
		// latestDialog polls until the newest dialog is of the given class.
		Dialog owner = latestDialog(PropertyAddressDialog.class);
		assertEquals("周先生", ((TextView) owner.findViewById(R.id.tv_owner_name)).getText().toString());
		assertEquals("望京花园1号楼2单元802", ((TextView) owner.findViewById(R.id.tv_address)).getText().toString());
		// Dismissed so that the next button's dialog becomes the latest one.
		owner.dismiss();
		swipeMenu(list, positionOf(list, "BJJR0004"), 2);
		Dialog holder = latestDialog(HouseRolerDialog.class);
		assertEquals("陈静(中关村门店)", ((TextView) holder.findViewById(R.id.tv_maintain)).getText().toString());
		holder.dismiss();

		// 无效房源的按钮只提示
		for (int index = 0; index < 3; index++) {
			// Each of the invalid house's three buttons shows the invalid toast instead of acting.
			swipeMenu(list, positionOf(list, "BJWJ0006"), index);
			assertEquals(list.getString(R.string.house_invalid), ShadowToast.getTextOfLatestToast());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// After the three invalid clicks and an idle, no activity start is pending.
		assertNull(shadowOf(list).getNextStartedActivity());
		// The latest dialog is still the dismissed holder dialog, so no new dialog was created.
		assertTrue(ShadowDialog.getLatestDialog() == holder);
	}

	private static Dialog latestDialog(final Class<? extends Dialog> cls) {
		// Returns only once the newest dialog is an instance of cls; an older dialog of that class
		// does not count.
		idleUntil(() -> cls.isInstance(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}
}
