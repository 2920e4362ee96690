/*
 * Drives the viewing-time features of the house detail screen using the stub data from
 * StubsTestCase. A house with keys opens a key dialog, a house with a colleague's times opens a
 * month calendar with the publisher's card and phone, and a house with neither lets its holder
 * publish, edit and cancel a time. Each test starts from a logged-in detail screen built with
 * HouseDetailTestSupport, takes the intent each click starts with nextStarted, and builds the next
 * activity itself. Expected dates come from day(n), so they follow the current date.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.allList;
import static com.torneza.homefolio.house.HouseDetailTestSupport.clickMenu;
import static com.torneza.homefolio.house.HouseDetailTestSupport.confirmCall;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.main;
import static com.torneza.homefolio.house.HouseDetailTestSupport.tapDay;
import static com.torneza.homefolio.house.HouseDetailTestSupport.tapRow;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static com.torneza.homefolio.house.HouseDetailTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.view.calendar.CardGridItem;

/**
 * 看房时间：有钥匙时的钥匙对话框，可看时间月历和给发布人打电话；发布、修改、取消可看时间，以及服务器的时间检查
 */
public class HouseLookTimeTest extends StubsTestCase {

	@Test
	public void calendarShowsWorkmateTimeAndCallsItsCreator() {
		// 租赁：9 号房源没有钥匙，有同事赵磊发布的可看时间
		HouseDetailActivity detail = detail(detailIntent(RENT, RENT_PASSWORD, 9));
		// The rent price is shown with the monthly unit resource appended.
		assertEquals("6800" + detail.getString(R.string.dynamic_house_price_unit), text(detail, R.id.tv_house_info));
		// The stub time falls two days after today, so the date is computed rather than fixed.
		String date = day(2);
		assertEquals(date + " 14:00-17:00", text(detail, R.id.tv_see_house_date));

		final HouseLookTimeInfoActivity info = openLookTimes(detail);
		// The publisher's card is filled in after the screen opens, so the test waits for the name
		// before reading the other fields.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "赵磊".equals(text(info, R.id.tv_user_name));
			}
		});
		assertEquals("14:00-17:00", text(info, R.id.tv_time));
		ViewGroup card = (ViewGroup) info.findViewById(R.id.calendar);
		// The calendar's first child is as wide as the whole card.
		assertEquals(card.getWidth(), card.getChildAt(0).getWidth());
		assertEquals("租客在家，提前半小时联系", text(info, R.id.tv_content));
		// The count line is the format resource filled with a count of 1.
		assertEquals(info.getString(R.string.house_look_time_count, 1), text(info, R.id.house_look_time_count));
		LinearLayout slots = (LinearLayout) info.findViewById(R.id.ll_look_times);
		// Slot rows drop the year: substring(5) turns yyyy-MM-dd into MM-dd.
		assertEquals(date.substring(5), text(slots.getChildAt(0), R.id.tv_date_item));
		// 查发布人的资料不会替换登录经纪人自己的资料
		assertEquals(1002, MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().userId);

		// The phone icon leads to a call confirmation carrying the publisher's number.
		info.findViewById(R.id.iv_user_phone).performClick();
		confirmCall(info, "13800000006");

		// 别人发布的时间不能改
		slots.getChildAt(0).performClick();
		// Tapping a time published by someone else only shows a toast and leaves the screen open.
		waitToast(info.getString(R.string.house_look_time_msg));
		assertFalse(info.isFinishing());

		// 往后翻到最后一天是星期日的月份：月历到这天为止，不再多出一行下个月的日子
		for (int month = 0; month < 14; month++) {
			// Scans every visible cell in row order: last ends up as the last visible cell, and
			// end as the date of the last cell that has one.
			ViewGroup grid = (ViewGroup) card.findViewById(R.id.cardGrid);
			CardGridItem last = null;
			Calendar end = null;
			for (int y = 0; y < grid.getChildCount(); y++) {
				ViewGroup row = (ViewGroup) grid.getChildAt(y);
				for (int x = 0; x < row.getChildCount(); x++) {
					if (row.getChildAt(x).getVisibility() == View.VISIBLE) {
						last = (CardGridItem) row.getChildAt(x).getTag();
						// A cell without a date keeps the earlier end, so trailing blank cells do
						// not erase it.
						end = last.getDate() != null ? last.getDate() : end;
					}
				}
			}
			if (end.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				// Once the last dated day is a Sunday, the last visible cell must carry that same
				// Calendar object, meaning no next-month cells follow it.
				assertSame(end, last.getDate());
				return;
			}
			// Otherwise the test moves to the next month and scans again.
			card.findViewById(R.id.iv_next).performClick();
		}
		// Reached only if none of the 14 months checked ends on a Sunday.
		throw new AssertionError("没翻到最后一天是星期日的月份");
	}

	@Test
	public void keysComeBeforeLookTimesAndKeyDialogCallsKeyHolder() {
		// 1 号房源有钥匙，也有可看时间：钥匙优先，随时可看
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 1));
		// With keys, the date line shows the any-time text even though viewing times exist.
		assertEquals(detail.getString(R.string.house_detail_look_time_anytime), text(detail, R.id.tv_see_house_date));
		detail.findViewById(R.id.ll_see_house_record).performClick();
		// The latest dialog is the key dialog that the click opened.
		Dialog keys = ShadowDialog.getLatestDialog();
		assertEquals("望京门店", text(keys, R.id.tv_instore));
		assertEquals("张伟", text(keys, R.id.tv_roler));
		keys.findViewById(R.id.iv_roler_phone).performClick();
		// The call confirmation is checked against the detail activity, which shows the key
		// dialog.
		confirmCall(detail, "13800000001");
	}

	@Test
	public void publishThenEditKeepsItsDateThenCancel() {
		// Row 2 is reopened after each change so the detail shows what was stored.
		HouseAllListActivity list = allList(main(SALES, SALES_PASSWORD));
		HouseDetailActivity detail = detail(tapRow(list, 2));
		// Before publishing, the date line holds the unknown placeholder.
		assertEquals(detail.getString(R.string.house_detail_more_property_unknown), text(detail, R.id.tv_see_house_date));

		PublishCanSeeActivity publish = openPublish(detail);
		Calendar day = Calendar.getInstance();
		// Three days after today, the same day that day(3) formats below.
		day.add(Calendar.DAY_OF_MONTH, 3);
		tapDay(publish.findViewById(R.id.calendar), day);
		// 全天时选的时间不算，检查和发布的都是 09:30-22:00
		pickTime(publish, R.id.tv_look_time_start, 18, 0);
		pickTime(publish, R.id.tv_look_time_end, 10, 0);
		((EditText) publish.findViewById(R.id.et_look_content)).setText("业主全天在家");
		publish.findViewById(R.id.btn_save_look).performClick();
		waitToast("发布成功");
		assertTrue(publish.isFinishing());
		// The stored slot is the chosen day with the full-day range.
		String slot = day(3) + " 09:30-22:00";
		detail = detail(tapRow(list, 2));
		assertEquals(slot, text(detail, R.id.tv_see_house_date));

		// 修改：不点月历直接保存，日期不变；全天时选的时间不算
		UpdateLookTimeActivity update = openUpdate(detail);
		pickTime(update, R.id.tv_look_time_start, 18, 0);
		pickTime(update, R.id.tv_look_time_end, 10, 0);
		// Saving without touching the calendar must keep the stored date.
		update.findViewById(R.id.btn_save_look).performClick();
		waitToast("修改成功");
		assertTrue(update.isFinishing());
		detail = detail(tapRow(list, 2));
		assertEquals(slot, text(detail, R.id.tv_see_house_date));

		// 取消
		update = openUpdate(detail);
		// Cancel is a toolbar menu item, found by its title.
		clickMenu(update, update.getString(R.string.house_release_look_cancel));
		// Cancelling opens a reason dialog, and a reason is typed before confirming.
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.et_content)).setText("业主出差");
		reason.findViewById(R.id.tv_sure).performClick();
		waitToast("已取消");
		assertTrue(update.isFinishing());
		detail = detail(tapRow(list, 2));
		// After cancelling, the date line falls back to the unknown placeholder.
		assertEquals(detail.getString(R.string.house_detail_more_property_unknown), text(detail, R.id.tv_see_house_date));
	}

	@Test
	public void publishNeedsRemarkAndPassesServerTimeCheckFirst() {
		PublishCanSeeActivity publish = openPublish(detail(detailIntent(SALES, SALES_PASSWORD, 2)));
		// Saving with an empty remark is stopped at once with a toast.
		publish.findViewById(R.id.btn_save_look).performClick();
		assertEquals(publish.getString(R.string.house_look_input_content), ShadowToast.getTextOfLatestToast());

		// 不是全天：开始 18:00，结束 10:00，服务器的检查不通过，不会发布
		publish.findViewById(R.id.iv_all_look_release_look).performClick();
		pickTime(publish, R.id.tv_look_time_start, 18, 0);
		pickTime(publish, R.id.tv_look_time_end, 10, 0);
		// The picked start time is shown as HH:mm.
		assertEquals("18:00", text(publish, R.id.tv_look_time_start));
		((EditText) publish.findViewById(R.id.et_look_content)).setText("晚上看房");
		publish.findViewById(R.id.btn_save_look).performClick();
		// The error toast comes back from the time check, and the publish screen stays open.
		waitToast("结束时间要晚于开始时间");
		assertFalse(publish.isFinishing());
	}

	@Test
	public void onlyHolderMayPublish() {
		// 4 号房源没有钥匙和可看时间，维护人是陈静
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 4));
		detail.findViewById(R.id.ll_see_house_record).performClick();
		// Item 0 of the options dialog is the publish entry; for a user who is not the holder it
		// shows a prompt instead of starting a screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.house_holder), shadowOf(prompt).getMessage().toString());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** 今天之后第 n 天，yyyy-MM-dd */
	private static String day(int n) {
		// Uses the current clock and default zone, and add rolls over month ends: day(2) on the
		// 30th of a 31-day month gives the 1st of the next month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static HouseLookTimeInfoActivity openLookTimes(HouseDetailActivity detail) {
		detail.findViewById(R.id.ll_see_house_record).performClick();
		// The click records the started intent, and the info activity is built from it.
		return Robolectric.buildActivity(HouseLookTimeInfoActivity.class, nextStarted(detail)).setup().get();
	}

	/** 详情 → 看房时间 → 点第一个时间（自己发布的），进修改界面 */
	private static UpdateLookTimeActivity openUpdate(HouseDetailActivity detail) {
		HouseLookTimeInfoActivity info = openLookTimes(detail);
		((LinearLayout) info.findViewById(R.id.ll_look_times)).getChildAt(0).performClick();
		// Tapping one's own time finishes the info screen as it hands over to the edit screen.
		assertTrue(info.isFinishing());
		return Robolectric.buildActivity(UpdateLookTimeActivity.class, nextStarted(info)).setup().get();
	}

	/** 详情（没有钥匙和可看时间）→ 看房时间 → 发布可看时间 */
	private static PublishCanSeeActivity openPublish(HouseDetailActivity detail) {
		detail.findViewById(R.id.ll_see_house_record).performClick();
		// Item 0 of the options dialog leads to the publish screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return Robolectric.buildActivity(PublishCanSeeActivity.class, nextStarted(detail)).setup().get();
	}

	/** 点时间，在时间对话框里选好时、分，点确定 */
	private static void pickTime(Activity screen, int id, int hour, int minute) {
		screen.findViewById(id).performClick();
		// The latest alert dialog is the time picker that the click opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.np_hour)).setValue(hour);
		((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after confirming lets the chosen time reach the field before the next step reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
