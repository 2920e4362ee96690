/*
 * Drives the house detail screen the way a sales agent would: log in, open the all-houses list,
 * tap house 1 and open its detail from the captured Intent. The first test checks which fields
 * come from the list row before the server detail arrives. It then sends the finished detail's
 * result back to the list and expects that row to be replaced. The second test follows and then
 * unfollows house 2 through the title-bar menu, tracking the count, the marker icon and the star
 * drawable. Helpers from HouseDetailTestSupport idle the main looper until each asynchronous step
 * has shown its result.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.allList;
import static com.torneza.homefolio.house.HouseDetailTestSupport.clickMenu;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.function;
import static com.torneza.homefolio.house.HouseDetailTestSupport.main;
import static com.torneza.homefolio.house.HouseDetailTestSupport.rowOf;
import static com.torneza.homefolio.house.HouseDetailTestSupport.tapRow;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static com.torneza.homefolio.house.HouseDetailTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.HouseDetailResultInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.ShareContent;

/**
 * 房源详情：从列表行打开、由服务器补全、返回时把房源交回列表；关注和取消关注
 */
public class HouseDetailActivityTest extends StubsTestCase {

	@Test
	public void detailShowsRowThenServerDetailAndHandsItBackToList() {
		HouseAllListActivity list = allList(main(SALES, SALES_PASSWORD));
		Intent intent = tapRow(list, 1);
		// 创建时只有列表行：标题行已显示，看房时间要等服务器的详情
		ActivityController<HouseDetailActivity> created = Robolectric.buildActivity(HouseDetailActivity.class, intent).create();
		assertEquals("BJWJ0001", text(created.get(), R.id.tv_house_code));
		assertEquals("望京花园(南北通透三居)", text(created.get(), R.id.tv_house_name));
		assertEquals("", text(created.get(), R.id.tv_see_house_date));
		// Destroyed so this half-built instance does not linger while detail(intent) builds a
		// second one from the same Intent.
		created.destroy();

		HouseDetailActivity detail = detail(intent);
		assertEquals(detail.getString(R.string.house_detail_look_time_anytime), text(detail, R.id.tv_see_house_date));
		// 分享的单价留着万元单价的小数：560万 / 120.5平米
		assertEquals(46473, ((ShareContent) function(detail, 8).getSerializableExtra("content")).unitPrice, 0);

		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		// receiveResult hands the detail's result code and data to the list as if it were
		// returning from this same Intent, which is what makes the list replace the row.
		shadowOf(list).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		ListView lv = (ListView) list.findViewById(R.id.list);
		// rowOf still finds the row because it matches any HouseResultList with id 1; the cast
		// below succeeds only because HouseDetailResultInfo is such a subtype.
		Object row = lv.getAdapter().getItem(rowOf(list, 1));
		assertTrue(row instanceof HouseDetailResultInfo);
		assertEquals(1, ((HouseResultList) row).id);
	}

	@Test
	public void attentionAddAndRemoveMoveStarAndCount() {
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 2));
		// Baseline read after the detail has loaded; later checks compare against it plus or minus
		// one rather than against fixed numbers.
		int count = Integer.parseInt(text(detail, R.id.tv_house_attention_count));
		// A hidden marker means house 2 starts unfollowed, so the add-attention item is the one on
		// the menu.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_attention).getVisibility());

		clickMenu(detail, detail.getString(R.string.house_detail_more_add_attention));
		waitToast("关注成功");
		assertEquals(String.valueOf(count + 1), text(detail, R.id.tv_house_attention_count));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_attention).getVisibility());
		assertEquals(R.drawable.icon_star, star(detail));

		// 详情到了之后才建的菜单（如界面重建后）也随关注状态
		detail.supportInvalidateOptionsMenu();
		// The menu was rebuilt from the current state; if it did not reflect the new attention,
		// clickMenu would throw because no item has the cancel title.
		clickMenu(detail, detail.getString(R.string.house_detail_more_cancel_attention));
		waitToast("已取消关注");
		assertEquals(String.valueOf(count), text(detail, R.id.tv_house_attention_count));
		assertEquals(View.GONE, detail.findViewById(R.id.iv_attention).getVisibility());
		assertEquals(R.drawable.icon_star_dark, star(detail));
	}

	/** 关注数左边的星 */
	private static int star(HouseDetailActivity detail) {
		TextView count = (TextView) detail.findViewById(R.id.tv_house_attention_count);
		// Index 0 of getCompoundDrawables is the left drawable, and the shadow reports which
		// resource it was inflated from.
		return shadowOf(count.getCompoundDrawables()[0]).getCreatedFromResId();
	}
}
