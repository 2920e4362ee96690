/*
 * Edits one existing offline viewing slot for a house. init fills a one-day calendar, the start
 * and end labels, the description and an all-day toggle from the passed slot, and the user can
 * then change the day, the times or the text. Saving first sends a check request built as a URL
 * path, and send posts the update only when that check answers result 1. The cancel menu item
 * instead collects a remark through a dialog and posts a cancel request. Update and cancel share
 * one listener, which closes the screen on result 1 and shows the server message as a toast either
 * way.
 */
package com.torneza.homefolio.house;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.async.BaseResultTask;
import com.torneza.base.BaseActivity;
import com.torneza.dialog.RemarkTitleDialog;
import com.torneza.homefolio.R;
import com.torneza.itf.OnFinishRemarkListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.CancelLookRequestInfo;
import com.torneza.structure.HouseDetailResultInfo;
import com.torneza.structure.HouseReleaseLookRequestInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.util.DateUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.util.Util;
import com.torneza.view.calendar.CalendarCardHouseLookTime;
import com.torneza.view.calendar.CardGridItem;
import com.torneza.view.calendar.OnCellItemClick;
import com.torneza.view.picker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 线下看房上架时间修改
 * 
 */
public class UpdateLookTimeActivity extends BaseActivity implements OnCellItemClick, OnFinishRemarkListener {

    /**
     * Starts as the look time's own date and is replaced by the clicked calendar cell's date. Only
     * its day part is sent, so until a cell is clicked the request keeps the look time's day.
     */
    private Calendar today;// 看房日期

    private TextView tv_look_time_start;
    private TextView tv_look_time_end;
    private EditText et_look_content;
    private MenuItem menu_cancel_can_see;

    /**
     * Each request keeps its task here so onDestroy can cancel it; a field stays null until its
     * request is first made.
     */
    private BaseResultTask checkPublishTask;
    private BaseResultTask updateCanSeeTask;
    private BaseResultTask cancelLookTimeTask;
    /**
     * init overwrites this from the slot's own times, so the true default is never seen.
     */
    private boolean isAllLook = true;
    // 当前时间
    private int minute;
    /**
     * Shared by both time pickers. init seeds it from the clock, and each confirmed pick replaces
     * it, so the next picker opens at the last chosen time, whether that was a start or an end.
     */
    private int hour;
    private HouseResultList houseInfo;
    private HouseDetailResultInfo.CanLook data;
    /**
     * setTime reassigns these each time it builds a dialog, and the confirm handler reads the
     * fields, so it always sees the pickers of the dialog just shown.
     */
    private NumberPicker np_hour, np_minute;
    private CalendarCardHouseLookTime calendar;
    /**
     * Holds only the slot's date, which the calendar marks and opens on.
     */
    private List<Calendar> calendars = new ArrayList<Calendar>();
    private ImageView iv_all_look_release_look;

    @Override
    protected void initIntentData(Bundle extra) {
        // init, checkPublish and send read both extras without null checks, so "info" and "data"
        // must be present.
        houseInfo = (HouseResultList) extra.getSerializable("info");
        data = (HouseDetailResultInfo.CanLook) extra.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_update_look_time);
        init();

        tv_look_time_start.setOnClickListener(this);
        tv_look_time_end.setOnClickListener(this);
        findViewById(R.id.iv_all_look_release_look).setOnClickListener(this);
        findViewById(R.id.btn_save_look).setOnClickListener(this);
        mActionBar.setTitle(R.string.house_release_look_title_update);
    }

    @Override
    protected void onDestroy() {
        // Only requests that were started have a task; the others are still null and are skipped.
        if (checkPublishTask != null) {
            checkPublishTask.cancel(true);
        }
        if (updateCanSeeTask != null) {
            updateCanSeeTask.cancel(true);
        }

        if (cancelLookTimeTask != null) {
            cancelLookTimeTask.cancel(true);
        }
        super.onDestroy();
    }

    private OnPostResultListener<BaseResult> checkPublishListener = new OnPostResultListener<BaseResult>() {
        @Override
        public void onPostResult(BaseResult result) {
            // The spinner is dismissed before the result is checked, so it also closes when the
            // result is null; send shows it again for the second request.
            mProgressBar.dismiss();

            if (result != null) {
                // Result 1 means the new window passed the check, and only then is the update
                // posted. Any other code shows the server's message and leaves the form as it is.
                if (result.result == 1) {
                    send();
                } else {
                    ToastUtil.toast(result.getResultMessage());
                }
            }
        }
    };

    private OnPostResultListener<BaseResult> updateCanSeeListener = new OnPostResultListener<BaseResult>() {
        @Override
        public void onPostResult(BaseResult result) {
            // Both the update request and the cancel request use this listener, so success of
            // either closes the screen.
            mProgressBar.dismiss();

            if (result != null) {
                if (result.result == 1) {
                    finish();
                }
                // The message is shown on success too, after finish has been called.
                ToastUtil.toast(result.getResultMessage());
            }
        }
    };



    private void init() {
        calendar = (CalendarCardHouseLookTime) findViewById(R.id.calendar);
        tv_look_time_start = (TextView) findViewById(R.id.tv_look_time_start);
        tv_look_time_end = (TextView) findViewById(R.id.tv_look_time_end);
        iv_all_look_release_look = (ImageView) findViewById(R.id.iv_all_look_release_look);
        et_look_content = (EditText) findViewById(R.id.et_look_content);

        // 设置显示日期
        calendars.add(Util.strToCalendar(data.lookDate));
        // A one-entry list makes the slot's date both the marked day and the displayed month; cell
        // clicks are routed to onCellClick.
        calendar.setArrCalendar(calendars);
        calendar.setDateDisplay(calendars.get(0));
        calendar.setOtherDateClick(true);
        calendar.notifyChanges();
        calendar.setOnCellItemClick(this);

        // 时间选择器从现在的时间开始；日期从看房时间自己的日期开始（月历上显示的那天）
        today = Calendar.getInstance();
        hour = today.get(Calendar.HOUR_OF_DAY);
        minute = today.get(Calendar.MINUTE);
        today = Util.strToCalendar(data.lookDate);

        tv_look_time_start.setText(data.startTime);
        tv_look_time_end.setText(data.endTime);
        et_look_content.setText(data.description);

        // The toggle starts on only when the stored window is exactly 09:30 to 22:00. That is the
        // same fixed pair checkPublish and send substitute while the toggle is on. For example,
        // 09:30 to 21:00 starts it off.
        if ("09:30".equals(data.startTime) && "22:00".equals(data.endTime)) {
            isAllLook = true;
            iv_all_look_release_look.setImageResource(R.drawable.release_all_look_sel);
        } else {
            isAllLook = false;
            iv_all_look_release_look.setImageResource(R.drawable.release_all_look_no);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is kept so that menuListener can match the clicked item by identity.
        menu_cancel_can_see = menu.add(R.string.house_release_look_cancel);
        MenuItemCompat.setShowAsAction(menu_cancel_can_see, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem menuItem) {
        if (menuItem == menu_cancel_can_see){
            cancelLookTime();
        }
    }

	/**
     * 取消预约
     */
    private void cancelLookTime() {
        // The activity is passed as the OnFinishRemarkListener, so the entered remark comes back
        // through onFinishRemark.
        RemarkTitleDialog remarkTitleDialog = new RemarkTitleDialog(this, null, this);
        remarkTitleDialog.setDefaultPrompt(getString(R.string.house_cancel_look_title),
                getString(R.string.house_cancel_look_hint));
        remarkTitleDialog.show();
    }

    /**
     * 取消预约
     */
    @Override
    public void onFinishRemark(String remark) {
        mProgressBar.show();

        // pkid names the slot being cancelled, and the remark typed in the dialog is sent as its
        // description.
        CancelLookRequestInfo params = new CancelLookRequestInfo();
        params.viewHouseDelId = data.pkid;
        params.description = remark;

        // This reuses the update listener, so a result of 1 closes the screen just like a saved
        // edit.
        cancelLookTimeTask = new BaseResultTask(updateCanSeeListener, params);
        cancelLookTimeTask.execute(UriUtil.getUriHouseCancelLookTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tv_look_time_start:
            // Both labels open the same picker, seeded with the last confirmed hour and minute.
            // The third argument tells the confirm handler which label to write: 0 for start, 1
            // for end.
            setTime(hour, minute, 0);
            break;
        case R.id.tv_look_time_end:
            setTime(hour, minute, 1);
            break;
        case R.id.iv_all_look_release_look:
            // Flipping the toggle leaves the time labels untouched; while it is on, checkPublish
            // and send ignore them.
            if (isAllLook) {
                isAllLook = false;
                iv_all_look_release_look.setImageResource(R.drawable.release_all_look_no);
            } else {
                isAllLook = true;
                iv_all_look_release_look.setImageResource(R.drawable.release_all_look_sel);
            }
            break;
        case R.id.btn_save_look:
            checkPublish();
            break;
        default:
            break;
        }
    }

    private void checkPublish() {
        // A blank description stops the save before any request is made.
        if (Tools.isEmpty(et_look_content.getText().toString())) {
            ToastUtil.toast(R.string.house_look_input_content);
        } else {
            mProgressBar.show();

            // 时间
            String date = DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
            // With the toggle on, the fixed window replaces whatever the labels show, matching
            // what send will later post.
            String startTime = isAllLook ? "09:30" : tv_look_time_start.getText().toString();
            String endTime = isAllLook ? "22:00" : tv_look_time_end.getText().toString();

            // The check carries everything in the path. The day comes from today's seconds value
            // formatted as year-month-day, so only its day counts. For house id 57 with the toggle
            // on, the result is the check URI plus /57/<day>/09:30/22:00/0.
            StringBuffer url = new StringBuffer(UriUtil.getUriHouseCheckReleaseLook());
            // lookType 0标识线下看房
            url.append("/").append(houseInfo.id).append("/").append(date).append("/").append(startTime).append("/")
                    .append(endTime).append("/").append(0);

            // No request body is sent here; the listener posts the real update only when this
            // check answers 1.
            checkPublishTask = new BaseResultTask(checkPublishListener);
            checkPublishTask.execute(url.toString());
        }
    }

    @Override
    public void onCellClick(View v, CardGridItem item) {
        // This replaces the whole Calendar and drops any hour and minute a picker set on the old
        // one. Nothing is lost, because only the day is formatted into requests.
        today = item.getDate();
    }

    /**
     * Zero-pads one-digit values so labels read like 09:05; for example, 7 becomes "07" and 15
     * stays "15".
     */
    private String timeToStr(int i) {
        if (i >= 0 && i < 10) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * 设置时间
     */
    private void setTime(int currentHour, int currentMinute, final int type) {
        // currentHour and currentMinute only seed the pickers, and type selects which label the
        // confirm button updates.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_time);
        builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirmed values become the shared hour and minute for the next picker. They are
                // also set on today, which has no effect on what is sent, since only its day is
                // used.
                hour = np_hour.getValue();
                minute = np_minute.getValue();
                today.set(Calendar.HOUR_OF_DAY, hour);
                today.set(Calendar.MINUTE, minute);

                // Any type other than 0 or 1 updates no label.
                if (type == 0) {
                    tv_look_time_start.setText(timeToStr(hour) + ":" + timeToStr(minute));
                } else if (type == 1) {
                    tv_look_time_end.setText(timeToStr(hour) + ":" + timeToStr(minute));
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
        np_hour = (NumberPicker) v.findViewById(R.id.np_hour);
        np_minute = (NumberPicker) v.findViewById(R.id.np_minute);
        // The ranges are set before setValue so that the seeded hour, 0 to 23 from the clock or an
        // earlier pick, lies inside them.
        np_hour.setMaxValue(23);
        np_hour.setMinValue(0);
        np_hour.setFocusable(true);
        np_hour.setFocusableInTouchMode(true);
        np_hour.setValue(currentHour);

        np_minute.setMaxValue(59);
        np_minute.setMinValue(0);
        np_minute.setFocusable(true);
        np_minute.setFocusableInTouchMode(true);
        np_minute.setValue(currentMinute);

        builder.setView(v);
        // The dialog is not cancelable, so only its two buttons close it.
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void send() {
        mProgressBar.show();

        String date = DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
        // The labels are read as they are. With the toggle on, they are replaced below by the same
        // fixed window checkPublish sent, so the posted window matches the checked one.
        String startTime = tv_look_time_start.getText().toString();
        String endTime = tv_look_time_end.getText().toString();
        String content = et_look_content.getText().toString();

        HouseReleaseLookRequestInfo params = new HouseReleaseLookRequestInfo();
        params.viewHouseRemark = content;
        params.houseDelId = houseInfo.id;
        params.viewDate = date;
        // pkid marks which existing slot is updated, and houseDelId is the same house id that went
        // into the check URL.
        params.pkid = data.pkid;

        if (isAllLook) {
            params.beginDate = "09:30";
            params.endDate = "22:00";
        } else {
            params.beginDate = startTime;
            params.endDate = endTime;
        }

        // Result handling is shared with cancel: 1 closes the screen, and any message is shown.
        updateCanSeeTask = new BaseResultTask(updateCanSeeListener, params);
        updateCanSeeTask.execute(UriUtil.getUriHouseUpdateLookTime());
    }

}
