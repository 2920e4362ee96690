/*
 * Checks two viewing lists reached from the house detail's function cells. The workmate list (cell
 * index 3) is opened on house 3 by an agent who holds both roles. Tapping a workmate's name
 * fetches a contact dialog and dials from it, and afterwards the logged-in agent's stored profile
 * and share user id must still be their own. The own-viewing list (cell index 4) on sales house 1
 * shows the customer and offers SMS and phone. SMS starts directly, while the call goes through
 * the confirm prompt.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.confirmCall;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.function;
import static com.torneza.homefolio.house.HouseDetailTestSupport.rows;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torneza.dialog.ContactAgentDialog;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.ShareContent;

/**
 * 带看：同事带看（查同事资料、联系同事，不替换自己的资料）和我的带看（短信、电话）
 */
public class HouseGuideSeenTest extends StubsTestCase {

	@Test
	public void workmateViewingOpensContactDialogAndKeepsOwnProfile() {
		// 综合经纪人王芳（交易）看 3 号房源：刘洋和张伟带看过
		HouseDetailActivity detail = detail(detailIntent(BOTH, BOTH_PASSWORD, 3));
		HouseWorkmateGuideSeenActivity viewings = Robolectric.buildActivity(HouseWorkmateGuideSeenActivity.class, function(detail, 3)).setup().get();
		// Waits for the two workmate rows.
		ListView lv = rows(viewings, 2);
		View workmate = lv.getChildAt(0);
		assertEquals("刘洋", text(workmate, R.id.tv_workmate_name));
		assertEquals("15:00-16:00", text(workmate, R.id.tv_guide_seen_time));
		assertEquals("张伟", text(lv.getChildAt(1), R.id.tv_workmate_name));

		workmate.findViewById(R.id.tv_workmate_name).performClick();
		// The contact dialog appears only after the workmate's data is fetched, so the wait
		// requires both the dialog type and that it is showing.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ContactAgentDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog contact = ShadowDialog.getLatestDialog();
		// The agent label string followed by the workmate's name.
		assertEquals(viewings.getString(R.string.house_all_looked_user) + "刘洋", text(contact, R.id.tv_agent_name));
		contact.findViewById(R.id.tv_call).performClick();
		confirmCall(viewings, "13800000004");

		// 自己的资料没有被同事的替换：分享链接里仍是自己的工号
		assertEquals(1003, MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().userId);
		// The stored profile still holds the logged-in user id after the lookup, and a share taken
		// afterwards from the ninth function cell must still carry the logged-in agent's user id
		// string.
		Intent share = function(detail, 8);
		assertEquals("20001003", ((ShareContent) share.getSerializableExtra("content")).userId);
	}

	@Test
	public void myViewingShowsCustomerAndSendsSms() {
		HouseMyGuideSeenActivity mine = Robolectric.buildActivity(HouseMyGuideSeenActivity.class,
				function(detail(detailIntent(SALES, SALES_PASSWORD, 1)), 4)).setup().get();
		View row = rows(mine, 1).getChildAt(0);
		assertEquals("王建国", text(row, R.id.tv_customer_name));
		assertEquals("10:00-11:00", text(row, R.id.tv_guide_seen_time));

		row.findViewById(R.id.tv_sms).performClick();
		// SMS opens straight away with no prompt, so the next started Intent is read directly.
		Intent sms = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13700000001", sms.getDataString());
		row.findViewById(R.id.tv_call).performClick();
		// The phone button goes through the call prompt to the same number.
		confirmCall(mine, "13700000001");
	}
}
