/*
 * Exercises the follow-up screen opened from the detail's second function cell (index 1). The
 * first case likes a workmate's follow-up on rental house 7. It then opens the liked list from the
 * title-bar menu, cancels the like there, and expects the full list to reload with the like
 * removed once the liked list's result comes back. The second case writes a follow-up on sales
 * house 5, which starts with none, and checks the empty-text rule first. waitGood() polls the
 * first item's isGood flag, which both flows use to know a reload has finished.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.clickMenu;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.function;
import static com.torneza.homefolio.house.HouseDetailTestSupport.item;
import static com.torneza.homefolio.house.HouseDetailTestSupport.rows;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static com.torneza.homefolio.house.HouseDetailTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.HouseFollowResultList;

/**
 * 房源跟进：看全部跟进、写跟进、点赞，赞过的跟进里取消赞
 */
public class HouseFollowUpTest extends StubsTestCase {

	@Test
	public void likeWorkmateFollowUpThenCancelItInLikedList() {
		// 租赁：7 号房源有同事赵磊的跟进
		final HouseFollowUpActivity all = Robolectric.buildActivity(HouseFollowUpActivity.class,
				function(detail(detailIntent(RENT, RENT_PASSWORD, 7)), 1)).setup().get();
		// rows() waits for at least one data row and lays it out.
		View row = rows(all, 1).getChildAt(0);
		assertEquals("赵磊", text(row, R.id.tv_follow_up_user));
		assertEquals("租客月底搬走，下月初可入住", text(row, R.id.tv_follow_up_content));
		// Enabled means the logged-in agent has not liked this follow-up yet.
		assertTrue(row.findViewById(R.id.tv_good).isEnabled());

		row.findViewById(R.id.tv_good).performClick();
		waitToast("点赞成功");
		// The toast alone is not enough: the list item must also carry the new like flag, which
		// shows the list has reloaded.
		waitGood(all, "1");
		// The row view is fetched again after the reload, because the earlier view may no longer
		// show row 0.
		row = rows(all, 1).getChildAt(0);
		assertEquals(all.getString(R.string.house_already_good), text(row, R.id.tv_good));
		assertFalse(row.findViewById(R.id.tv_good).isEnabled());
		// The count text is the like label followed by the count.
		assertEquals(all.getString(R.string.house_good) + "1", text(row, R.id.tv_good_num));

		clickMenu(all, all.getString(R.string.house_follow_title));
		// Kept so that the same Intent can be passed back with the result below.
		Intent likedIntent = nextStarted(all);
		final HouseLikedFollowUpActivity liked = Robolectric.buildActivity(HouseLikedFollowUpActivity.class, likedIntent).setup().get();
		row = rows(liked, 1).getChildAt(0);
		assertEquals(liked.getString(R.string.house_cancel_good), text(row, R.id.tv_good));
		row.findViewById(R.id.tv_good).performClick();
		waitToast("已取消点赞");
		// Once its only follow-up is unliked, the liked list is empty and shows its no-data view.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return liked.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE;
			}
		});

		// 回到全部跟进，列表重新加载
		liked.finish();
		// A cancelled result with no data still makes the full list reload, and that reload is
		// what clears the like flag.
		shadowOf(all).receiveResult(likedIntent, Activity.RESULT_CANCELED, null);
		waitGood(all, "0");
	}

	@Test
	public void writeFollowUpNeedsTextAndShowsAsMine() {
		// 5 号房源还没有跟进；张伟不维护也没关注它，写跟进不改变他的维护列表和动态
		final HouseFollowUpActivity all = Robolectric.buildActivity(HouseFollowUpActivity.class,
				function(detail(detailIntent(SALES, SALES_PASSWORD, 5)), 1)).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The no-data view marks that the load finished and found no follow-ups.
				return all.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE;
			}
		});
		EditText input = (EditText) all.findViewById(R.id.et_follow_up);
		// Whitespace alone counts as empty, so the submit must refuse it.
		input.setText("  ");
		all.findViewById(R.id.btn_submit).performClick();
		// Read straight after the click without idling, so the refusal happens synchronously,
		// before any request.
		assertEquals(all.getString(R.string.house_follow_input_content), ShadowToast.getTextOfLatestToast());

		input.setText("客户想周末再看一次");
		all.findViewById(R.id.btn_submit).performClick();
		waitToast("跟进已提交");
		// A successful submit clears the input.
		assertEquals("", input.getText().toString());
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				HouseFollowResultList first = item(all, 0);
				// Polls until the first item is the new follow-up, meaning the list has reloaded
				// with it on top.
				return first != null && "客户想周末再看一次".equals(first.trackContent);
			}
		});
		ListView lv = rows(all, 1);
		// An own follow-up shows the fixed label string rather than a user name.
		assertEquals(all.getString(R.string.house_detail_dynamic_follow_name), text(lv.getChildAt(0), R.id.tv_follow_up_user));
		// An own row has no like button at all, not merely a disabled one.
		assertNull(lv.getChildAt(0).findViewById(R.id.tv_good));
	}

	/** 等第一条跟进的“已赞”变成 isGood */
	private static void waitGood(final Activity activity, final String isGood) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reads item 0 of whatever list the activity shows and compares the flag as the
				// string "1" or "0".
				return isGood.equals(((HouseFollowResultList) item(activity, 0)).isGood);
			}
		});
	}
}
