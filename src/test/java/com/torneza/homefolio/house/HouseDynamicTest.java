/*
 * Opens the dynamics timeline from the detail's third function cell for house 1. It checks a
 * follow-up entry, a price change entry and a key entry. Rows are located by dynamic type and
 * creator id through row(), so the order the server returns them in does not matter. The key entry
 * opens a dialog whose phone icon goes through the call prompt and must dial the listed number.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.confirmCall;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.function;
import static com.torneza.homefolio.house.HouseDetailTestSupport.item;
import static com.torneza.homefolio.house.HouseDetailTestSupport.rows;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.HouseDynamicForm;

/**
 * 房源动态：时间线上各类动态，钥匙动态打开钥匙对话框并拨打门店电话
 */
public class HouseDynamicTest extends StubsTestCase {

	@Test
	public void timelineShowsDynamicsAndKeyDialogCallsStore() {
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 1));
		HouseDetailDynamicActivity dynamics = Robolectric.buildActivity(HouseDetailDynamicActivity.class, function(detail, 2)).setup().get();
		// Waits for at least seven data rows and lays them out so each can be reached as a child
		// view.
		ListView lv = rows(dynamics, 7);

		// 同事刘洋的跟进，张伟已赞过
		View follow = lv.getChildAt(row(dynamics, "7", 1004));
		assertEquals("刘洋", text(follow, R.id.tv_follow_up_user));
		assertEquals("业主周末在家，可以约看", text(follow, R.id.tv_dynamic_content));
		// The like button of an entry the logged-in user has already liked is disabled.
		assertFalse(follow.findViewById(R.id.tv_good).isEnabled());
		View priceDown = lv.getChildAt(row(dynamics, "2", 1001));
		assertEquals("价格由580万下调至560万", text(priceDown, R.id.tv_dynamic_content));

		View key = lv.getChildAt(row(dynamics, "3", 1001));
		assertEquals("钥匙已存放在望京门店", text(key, R.id.tv_dynamic_content));
		key.findViewById(R.id.tv_check_key).performClick();
		// The key click shows its dialog synchronously, so nothing needs to wait before reading
		// it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("望京门店", text(dialog, R.id.tv_instore));
		assertEquals("张伟", text(dialog, R.id.tv_roler));
		dialog.findViewById(R.id.iv_maintain_tele).performClick();
		// confirmCall checks the prompt text, confirms it and asserts the dial Intent.
		confirmCall(dynamics, "010-64700301");
	}

	/** 某类（dynamicType）、某人发的动态在第几行 */
	private static int row(HouseDetailDynamicActivity dynamics, String type, int userId) {
		ListView lv = (ListView) dynamics.findViewById(R.id.list);
		// Stops before footer views, whose items are not HouseDynamicForm.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			HouseDynamicForm form = item(dynamics, i);
			// The type is compared as a string, so "3" matches only that exact text.
			if (type.equals(form.dynamicType) && form.createdUserId == userId) {
				return i;
			}
		}
		// Fails when no entry of that type by that user exists.
		throw new AssertionError("没有这条动态 " + type);
	}
}
