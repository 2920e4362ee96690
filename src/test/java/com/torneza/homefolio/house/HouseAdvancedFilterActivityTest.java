/*
 * Tests the house list's advanced filter screen. openFilter taps the list's filter menu and builds
 * the filter activity from the intent the list started, so any criteria the list passes in reach
 * the screen. sure() confirms, checks result code 2, feeds the result back into the list, waits
 * for it to reload and returns the HouseRequestInfo that was sent. Typing drives the business
 * circle and estate suggestion lists, and the building lookup goes through a dialog. Results are
 * checked through the list's codes, row count, empty view and count prompt.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseListTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.HouseRequestInfo;

/**
 * 高级筛选：商圈和小区联想、楼栋查询、范围排序、买卖和租赁的标记、清空，列表按筛选重新加载
 */
public class HouseAdvancedFilterActivityTest extends StubsTestCase {

	/** 从列表标题栏的筛选打开筛选页 */
	private static HouseAdvancedFilterActivity openFilter(BaseHouseListActivity list) {
		clickMenu(list, R.string.house_list_filter);
		Intent intent = nextStarted(list);
		// Building from the started intent passes along whatever the list put in it, which is how
		// a reopened filter shows the previous criteria.
		return Robolectric.buildActivity(HouseAdvancedFilterActivity.class, intent).setup().get();
	}

	/** 点确定，把结果交回列表，等列表重新加载 */
	private static HouseRequestInfo sure(HouseAdvancedFilterActivity filter, BaseHouseListActivity list) {
		filter.findViewById(R.id.btn_sure).performClick();
		assertTrue(filter.isFinishing());
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals(2, shadowOf(filter).getResultCode());
		// Hands the filter's result to the list as onActivityResult would, using the filter's own
		// intent as the request.
		shadowOf(list).receiveResult(filter.getIntent(), 2, result);
		waitRefreshed(list);
		// Returns the criteria object from the result, so tests can check the values that were
		// sent.
		return (HouseRequestInfo) result.getSerializableExtra("info");
	}

	private static void type(HouseAdvancedFilterActivity filter, int id, String text) {
		((EditText) filter.findViewById(id)).setText(text);
	}

	private static String field(HouseAdvancedFilterActivity filter, int id) {
		return ((TextView) filter.findViewById(id)).getText().toString();
	}

	private static CheckBox box(HouseAdvancedFilterActivity filter, int id) {
		return (CheckBox) filter.findViewById(id);
	}

	/** 联想列表显示的名字 */
	private static String suggestions(HouseAdvancedFilterActivity filter, int id) {
		ListView lv = (ListView) filter.findViewById(id);
		// A hidden list reads as "", the same as an empty one, so callers cannot tell the two
		// apart.
		if (lv.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			// Joins item strings with commas, so a single match reads as just its name, for
			// example "中关村".
			s.append(i > 0 ? "," : "").append(lv.getItemAtPosition(i));
		}
		return s.toString();
	}

	@Test
	public void circleEstateBuildingAndSwappedRangesFilterTheList() throws Exception {
		BaseHouseListActivity list = openList(SALES, SALES_PASSWORD, 8);
		HouseAdvancedFilterActivity filter = openFilter(list);
		assertEquals(list.getString(R.string.house_list_filter), filter.mActionBar.getTitle().toString());

		// 商圈和小区名从应用自带的名单里联想，点一个填进去
		type(filter, R.id.et_bizcircle_name, "中");
		assertEquals("中关村", suggestions(filter, R.id.lv_search_bizcircle_data));
		// Picking a suggestion fills the field and hides the list, which suggestions() then
		// reports as "".
		shadowOf((ListView) filter.findViewById(R.id.lv_search_bizcircle_data)).performItemClick(0);
		assertEquals("中关村", field(filter, R.id.et_bizcircle_name));
		assertEquals("", suggestions(filter, R.id.lv_search_bizcircle_data));
		type(filter, R.id.et_houses, "和平");
		assertEquals("和平里小区", suggestions(filter, R.id.lv_search_building_data));
		shadowOf((ListView) filter.findViewById(R.id.lv_search_building_data)).performItemClick(0);
		assertEquals("和平里小区", field(filter, R.id.et_houses));

		// 楼栋从服务器查，在对话框里选
		filter.findViewById(R.id.tv_house_building).performClick();
		// 查询时先显示加载框（也是 AlertDialog），等到楼栋对话框出来
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog buildings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(filter.getString(R.string.house_filter_popwindow_title), shadowOf(buildings).getTitle().toString());
		// The server returns three buildings. Item 1 is "2号楼", which then fills the field.
		assertEquals(3, shadowOf(buildings).getItems().length);
		shadowOf(buildings).clickOnItem(1);
		assertEquals("2号楼", field(filter, R.id.tv_house_building));

		// 上下限填反了也按从小到大交出
		type(filter, R.id.et_floor_down, "10");
		type(filter, R.id.et_floor_up, "2");
		type(filter, R.id.et_price_down, "600");
		type(filter, R.id.et_price_up, "300");
		type(filter, R.id.et_area_down, "100");
		type(filter, R.id.et_area_up, "50");
		type(filter, R.id.et_room_down, "3");
		type(filter, R.id.et_room_up, "1");
		HouseRequestInfo info = sure(filter, list);
		// Each pair comes back ordered: floor 10/2 gives 2/10, price 600/300 gives 300/600, area
		// 100/50 gives 50/100, and rooms 3/1 give 1/3.
		assertEquals("2/10 300/600 50/100 1/3", info.floorMin + "/" + info.floorMax + " " + info.totalPricesMin + "/" + info.totalPricesMax
				+ " " + info.buildSizeMin + "/" + info.buildSizeMax + " " + info.bedroomAmountMin + "/" + info.bedroomAmountMax);
		assertEquals("BJHP0012,BJHP0015,BJHP0018", codes(list));
		// The prompt above the list carries the match count, 3 here.
		assertEquals(list.getString(R.string.house_list_prompt, 3), text(list, R.id.tv_toast));
	}

	@Test
	public void noMatchShowsEmptyViewAndClearBringsAllBack() throws Exception {
		BaseHouseListActivity list = openList(SALES, SALES_PASSWORD, 8);
		// Lets two seconds of delayed main-thread work from the first load run before filtering.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		HouseAdvancedFilterActivity filter = openFilter(list);
		type(filter, R.id.et_house_code, "BJXX");
		box(filter, R.id.cb_full_five_year).setChecked(true);
		sure(filter, list);
		// A code that matches nothing leaves no rows, shows the empty view and hides the count
		// prompt.
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.tv_toast).getVisibility());

		// 再打开时带着上次的条件；清空后确定，列表回到全部
		filter = openFilter(list);
		// Reopening shows the last code and flag, because the list passes its current criteria
		// into the filter.
		assertEquals("BJXX", field(filter, R.id.et_house_code));
		assertTrue(box(filter, R.id.cb_full_five_year).isChecked());
		clickMenu(filter, R.string.house_list_filter_clear);
		assertEquals("", field(filter, R.id.et_house_code));
		assertFalse(box(filter, R.id.cb_full_five_year).isChecked());
		sure(filter, list);
		// After clearing, 20 rows load while the prompt reports 21, so the prompt number is not
		// the count of rows loaded.
		assertEquals(20, rows(list));
		assertEquals(View.GONE, list.findViewById(R.id.ll_no_data).getVisibility());
		assertEquals(list.getString(R.string.house_list_prompt, 21), text(list, R.id.tv_toast));
	}

	@Test
	public void rentFlagsHeatingIsOneOfThreeAndCanBeUnset() throws Exception {
		BaseHouseListActivity list = openList(RENT, RENT_PASSWORD, 8);
		HouseAdvancedFilterActivity filter = openFilter(list);
		// In rent mode the price label and unit change, and the rent flag block replaces the sales
		// one.
		assertEquals(filter.getString(R.string.house_filter_flag_price), field(filter, R.id.tv_price_flag));
		assertEquals(filter.getString(R.string.dynamic_house_price_unit), field(filter, R.id.tv_price_unit));
		assertEquals(View.GONE, filter.findViewById(R.id.ll_flag_sell).getVisibility());
		assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_flag_rent).getVisibility());
		box(filter, R.id.cb_municipal_heating).performClick();
		box(filter, R.id.cb_gas_heating).performClick();
		// The heating boxes act as one choice of three: checking gas unchecks municipal, and the
		// request carries heating "2".
		assertFalse(box(filter, R.id.cb_municipal_heating).isChecked());
		assertEquals("2", sure(filter, list).heating);
		assertEquals("BZJX0010", codes(list));

		// 去掉供暖、只要有钥匙的
		filter = openFilter(list);
		assertTrue(box(filter, R.id.cb_gas_heating).isChecked());
		// Clicking the checked gas box unchecks it, so no heating value is sent and only the key
		// flag filters.
		box(filter, R.id.cb_gas_heating).performClick();
		box(filter, R.id.cb_can_look).performClick();
		sure(filter, list);
		assertEquals("BZWJ0007", codes(list));
	}

	@Test
	public void buildingLookupNeedsAnEstateTheServerKnows() throws Exception {
		HouseAdvancedFilterActivity filter = openFilter(openList(SALES, SALES_PASSWORD, 8));
		filter.findViewById(R.id.tv_house_building).performClick();
		// With no estate typed, tapping the building field only shows a hint toast.
		assertEquals(filter.getString(R.string.house_list_filter_resblock_hint), ShadowToast.getTextOfLatestToast());
		type(filter, R.id.et_houses, "阳光花园");
		filter.findViewById(R.id.tv_house_building).performClick();
		// An estate the server does not know yields this toast instead of a building dialog.
		idleUntil(() -> "没有找到该小区的楼栋".equals(ShadowToast.getTextOfLatestToast()));
		// 只有加载框，没有楼栋对话框
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The only dialog left is the loading dialog, already dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
