/*
 * Shows the main dynamic dashboard. It has four sections (time manager, latest news, house source
 * and customer source), each filled by its own background task, plus a chat row that only ever
 * shows placeholder text. On every resume, the results cached from the last load are drawn first.
 * Then the per-section on/off switches and reminder sub-type lists are reread from the dynamic
 * settings, and onRefresh starts one task per enabled section. Each task's listener caches its
 * result, redraws its row and calls checkLoadFinish, which stops the pull-to-refresh spinner once
 * the finished count reaches taskSize. Tapping a row opens the matching detail screen, and the
 * house and customer screens receive the reminder list as a string extra.
 */
package com.torneza.homefolio.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.async.DynamicCustomerSourceTask;
import com.torneza.async.DynamicHouseSourceTask;
import com.torneza.async.DynamicLatestNewsTask;
import com.torneza.async.DynamicTimeManagerTask;
import com.torneza.base.BaseFragment;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.dynamic.CustomerSourceDynamicActivity;
import com.torneza.homefolio.dynamic.HouseSourceDynamicActivity;
import com.torneza.homefolio.dynamic.LatestNewsActivity;
import com.torneza.homefolio.dynamic.TimeManagerActivity;
import com.torneza.homefolio.setting.ChatListActivity;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.DynamicChildSetting;
import com.torneza.structure.DynamicCustomerSourceInfo;
import com.torneza.structure.DynamicHouseSourceInfo;
import com.torneza.structure.DynamicSetting;
import com.torneza.structure.NewsInfo;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.util.DateUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.torneza.util.Util;
import com.torneza.view.MySwipeRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主界面的Fragemnt
 */
public class MainDynamicFragment extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container. Its spinner is turned on from onResume and turned off either by
     * checkLoadFinish or by onRefresh when no section is enabled.
     */
    private MySwipeRefreshLayout refresh;
    private LinearLayout ll_time_manager, ll_latest_news, ll_house_source, ll_customer_source, ll_chat;
    /**
     * For each section, point is the unread badge and stays hidden unless a positive count exists;
     * content, label and date hold the headline, the sub-type text and the formatted time.
     */
    private TextView tv_time_manager_point, tv_time_manager_content, tv_time_manager_label, tv_latest_news_point,
            tv_latest_news_content, tv_latest_news_label, tv_latest_news_date, tv_house_source_point,
            tv_house_source_content, tv_house_source_label, tv_house_source_date, tv_customer_source_point,
            tv_customer_source_content, tv_customer_source_label, tv_customer_source_date, tv_chat_point,
            tv_chat_content, tv_chat_label, tv_chat_date;

    /**
     * Tasks of the current refresh, kept so that onRefresh and onDestroy can cancel them.
     */
    private DynamicTimeManagerTask timeManagerTask;
    private DynamicLatestNewsTask latestNewsTask;
    private DynamicHouseSourceTask houseSourceTask;
    private DynamicCustomerSourceTask customerSourceTask;
    /**
     * Number of enabled sections, set by initRemind. Chat is never counted because it starts no
     * task.
     */
    private int taskSize;
    /**
     * How many tasks have reported during the current refresh. onRefresh resets it to 0 and
     * checkLoadFinish compares it to taskSize.
     */
    private int currentTaskIndex;

    /**
     * These start as true and stay so until initRemind reads the settings; onRefresh uses them to
     * decide which rows are visible and which tasks run.
     */
    private boolean isHasTimeManager = true, isHasLatestNews = true, isHasHouseSource = true,
            isHasCustomerSource = true;

    /**
     * 1-based positions of the enabled child settings of the house setting (index 2) and the
     * customer setting (index 3). Each list is rebuilt only while its section is on; otherwise the
     * earlier list stays.
     */
    private List<Integer> houseRemind, customerRemind;

    /**
     * Last result each listener received, so onResume can redraw the rows before fresh data
     * arrives. These are null until the first load finishes.
     */
    private List<TimeManagerInfo> mTimeManagerInfo;
    private NewsInfo mNewsInfo;
    private DynamicHouseSourceInfo mHouseSourceInfo;
    private DynamicCustomerSourceInfo mCustomerSourceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_dynamic, container, false);
        // The views must be bound before the listeners below are attached, because the fields are
        // null until initView runs.
        initView(view);
        ll_time_manager.setOnClickListener(this);
        ll_latest_news.setOnClickListener(this);
        ll_house_source.setOnClickListener(this);
        ll_customer_source.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        refresh.setOnRefreshListener(this);
        return view;
    }

    private void initView(View view) {
        refresh = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setRefreshStyle(2);

        ll_time_manager = (LinearLayout) view.findViewById(R.id.ll_time_manager);
        ll_latest_news = (LinearLayout) view.findViewById(R.id.ll_latest_news);
        ll_house_source = (LinearLayout) view.findViewById(R.id.ll_house_source);
        ll_customer_source = (LinearLayout) view.findViewById(R.id.ll_customer_source);
        ll_chat = (LinearLayout) view.findViewById(R.id.ll_chat);

        tv_time_manager_point = (TextView) view.findViewById(R.id.tv_time_manager_point);
        tv_time_manager_content = (TextView) view.findViewById(R.id.tv_time_manager_content);
        tv_time_manager_label = (TextView) view.findViewById(R.id.tv_time_manager_label);

        tv_latest_news_point = (TextView) view.findViewById(R.id.tv_latest_news_point);
        tv_latest_news_content = (TextView) view.findViewById(R.id.tv_latest_news_content);
        tv_latest_news_label = (TextView) view.findViewById(R.id.tv_latest_news_label);
        tv_latest_news_date = (TextView) view.findViewById(R.id.tv_latest_news_date);

        tv_house_source_point = (TextView) view.findViewById(R.id.tv_house_source_point);
        tv_house_source_content = (TextView) view.findViewById(R.id.tv_house_source_content);
        tv_house_source_label = (TextView) view.findViewById(R.id.tv_house_source_label);
        tv_house_source_date = (TextView) view.findViewById(R.id.tv_house_source_date);

        tv_customer_source_point = (TextView) view.findViewById(R.id.tv_customer_source_point);
        tv_customer_source_content = (TextView) view.findViewById(R.id.tv_customer_source_content);
        tv_customer_source_label = (TextView) view.findViewById(R.id.tv_customer_source_label);
        tv_customer_source_date = (TextView) view.findViewById(R.id.tv_customer_source_date);

        tv_chat_point = (TextView) view.findViewById(R.id.tv_chat_point);
        tv_chat_content = (TextView) view.findViewById(R.id.tv_chat_content);
        tv_chat_label = (TextView) view.findViewById(R.id.tv_chat_label);
        tv_chat_date = (TextView) view.findViewById(R.id.tv_chat_date);
    }

    @Override
    public void onClick(View v) {
        // Routes row taps; any view id not listed falls to the default branch and is ignored.
        switch (v.getId()) {
            case R.id.ll_time_manager:
                goToOthers(TimeManagerActivity.class);
                break;

            case R.id.ll_latest_news:
                // Stores the id of the cached news item as the latest one seen before the news
                // screen opens. If nothing has loaded yet, nothing is stored.
                if (mNewsInfo != null) {
                    MyApplication.getInstance().sharedPreferencesFactory.setLatestNewsID(mNewsInfo.article_id);
                }
                goToOthers(LatestNewsActivity.class);
                break;

            case R.id.ll_house_source:
                goToHouseSource();
                break;

            case R.id.ll_customer_source:
                goToCustomerSource();
                break;

            case R.id.ll_chat:
                goToOthers(ChatListActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 进入房源动态页
     */
    private void goToHouseSource() {
        // Sends the same reminder list that filtered the house request, converted by
        // DynamicUtil.integerListToString, as the remind extra.
        String remind = DynamicUtil.integerListToString(houseRemind);

        Bundle bundle = new Bundle();
        bundle.putString("remind", remind);
        goToOthers(HouseSourceDynamicActivity.class, bundle);
    }

    /**
     * 进入客源动态页
     */
    private void goToCustomerSource() {
        // Same as the house screen, but using the customer reminder list.
        String remind = DynamicUtil.integerListToString(customerRemind);

        Bundle bundle = new Bundle();
        bundle.putString("remind", remind);
        goToOthers(CustomerSourceDynamicActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the cached results first so the rows are not blank while the new load runs. On the
        // first resume all of them are null, so the empty texts are shown.
        initTimeManagerData(mTimeManagerInfo);
        initLatestNewsData(mNewsInfo);
        initHouseSourceData(mHouseSourceInfo);
        initCustomerSourceData(mCustomerSourceInfo);
        initChatData();
        // Must run before onRefresh, because it sets taskSize, the section flags and the remind
        // lists that onRefresh and checkLoadFinish read.
        initRemind();

        // Posted to handler, so setRefreshing(true) runs on a later turn of the message queue,
        // after onResume and onRefresh have returned. It is skipped when no section is enabled.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 先开启刷新
                if (taskSize > 0) {
                    refresh.setRefreshing(true);
                }
            }
        });

        // Loads start on every resume, not only when the user pulls to refresh.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Cancels every task still held before super.onDestroy runs.
        if (timeManagerTask != null) {
            timeManagerTask.cancel(true);
        }
        if (latestNewsTask != null) {
            latestNewsTask.cancel(true);
        }
        if (houseSourceTask != null) {
            houseSourceTask.cancel(true);
        }
        if (customerSourceTask != null) {
            customerSourceTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Reset the finished-task counter; each enabled section below starts one task whose
        // listener calls checkLoadFinish exactly once. Tasks of an earlier refresh still running
        // are cancelled first, so they no longer report; with no section on, the spinner stops.
        if (timeManagerTask != null) timeManagerTask.cancel(true);
        if (latestNewsTask != null) latestNewsTask.cancel(true);
        if (houseSourceTask != null) houseSourceTask.cancel(true);
        if (customerSourceTask != null) customerSourceTask.cancel(true);
        if (taskSize == 0) refresh.setRefreshing(false);
        currentTaskIndex = 0;
        if (isHasTimeManager) {
            ll_time_manager.setVisibility(View.VISIBLE);
            timeManagerTask = new DynamicTimeManagerTask(timeManagerListener);
            // The time manager and latest news tasks receive an empty string rather than a URL.
            timeManagerTask.execute("");
        } else {
            ll_time_manager.setVisibility(View.GONE);
        }

        if (isHasLatestNews) {
            ll_latest_news.setVisibility(View.VISIBLE);
            latestNewsTask = new DynamicLatestNewsTask(latestNewsListener);
            latestNewsTask.execute("");

        } else {
            ll_latest_news.setVisibility(View.GONE);
        }

        if (isHasHouseSource) {
            ll_house_source.setVisibility(View.VISIBLE);
            houseSourceTask = new DynamicHouseSourceTask(houseSourceListener);
            // The deal flag from shared preferences selects 1 or 2 as the first URL argument, and
            // the enabled house sub-types are passed as a string. For example, open children one
            // and three give the list [1, 3].
            houseSourceTask.execute(UriUtil.getUriNewestHouseDynamic(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? 1 : 2,
                    DynamicUtil.integerListToString(houseRemind)));
        } else {
            ll_house_source.setVisibility(View.GONE);
        }

        if (isHasCustomerSource) {
            ll_customer_source.setVisibility(View.VISIBLE);
            customerSourceTask = new DynamicCustomerSourceTask(customerSourceListener);
            // Built the same way as the house request, but from customerRemind.
            customerSourceTask.execute(UriUtil.getUriNewestCustomerDynamic(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? 1 : 2,
                    DynamicUtil.integerListToString(customerRemind)));
        } else {
            ll_customer_source.setVisibility(View.GONE);
        }
    }

    /**
     * 检测是否加载完成
     */
    private void checkLoadFinish() {
        // Each section task calls this once from its listener; with taskSize 3, the third call
        // stops the spinner. The check is equality, so onRefresh must reset the count before new
        // tasks start.
        currentTaskIndex++;
        if (currentTaskIndex == taskSize) {
            refresh.setRefreshing(false);
        }
    }

    /**
     * 时间管家完成数据
     */
    private void initTimeManagerData(List<TimeManagerInfo> result) {
        // The badge and prompt show the list size. The label shows the first entry's remindDate,
        // divided by 1000 before DateUtil.getDateString formats it, so the order of the list
        // decides which reminder appears.
        if (result != null && result.size() > 0) {
            tv_time_manager_point.setVisibility(View.VISIBLE);
            tv_time_manager_point.setText(result.size() + "");

            tv_time_manager_content.setText(Tools.getReleaseString(getString(R.string.dynamic_time_manager_prompt), result.size()));

            tv_time_manager_label.setText(Tools.getReleaseString(getString(R.string.dynamic_recently_remind),
                    DateUtil.getDateString(result.get(0).remindDate / 1000, DateUtil.sdfyyyy_MM_dd_HH_mm)));
        } else {
            // A null or empty list gives the same prompt with a count of 0 and a no-reminder
            // label.
            tv_time_manager_point.setVisibility(View.GONE);
            tv_time_manager_content.setText(Tools.getReleaseString(getString(R.string.dynamic_time_manager_prompt), 0));
            tv_time_manager_label.setText(R.string.dynamic_no_manager);
        }
    }

    private void initLatestNewsData(NewsInfo result) {
        // The badge is hidden first and shown only for a positive article_Count. That count stays
        // a string: DynamicUtil.stringToInteger converts it for the check, while the raw text is
        // displayed.
        tv_latest_news_point.setVisibility(View.GONE);
        if (result != null) {

            if (DynamicUtil.stringToInteger(result.article_Count) > 0) {
                tv_latest_news_point.setVisibility(View.VISIBLE);
                tv_latest_news_point.setText(result.article_Count);
            }

            tv_latest_news_content.setText(Tools.trim(result.article_title));

            tv_latest_news_label.setText(Tools.trim(result.article_type));

            Calendar calendar = Calendar.getInstance();
            // If article_date does not parse, the exception is only printed and the calendar keeps
            // the current time, so the row shows the present moment as its date.
            try {
                calendar.setTime(DateUtil.sdfyyyy_MM_dd_HH_mm_ss.parse(result.article_date));
            } catch (ParseException e) {

                e.printStackTrace();
            }
            tv_latest_news_date.setText(Util.getDynamicDate(calendar.getTimeInMillis()));
        } else {
            // A null result shows the no-news text and clears the label and date.
            tv_latest_news_content.setText(R.string.dynamic_no_news);
            tv_latest_news_label.setText("");
            tv_latest_news_date.setText("");
        }

    }

    /**
     * 住宅动态完成数据
     */
    private void initHouseSourceData(DynamicHouseSourceInfo result) {
        // Hidden first so that a badge from an earlier draw does not remain.
        tv_house_source_point.setVisibility(View.GONE);
        // Only result code 1 counts as data. A null result or any other code shows the no-source
        // text with a blank label and date.
        if (result != null && result.result == 1) {

            // unreadAllCount is an Integer and may be null; both null and 0 keep the badge hidden.
            if (result.unreadAllCount != null && result.unreadAllCount.intValue() > 0) {
                tv_house_source_point.setVisibility(View.VISIBLE);
                tv_house_source_point.setText("" + result.unreadAllCount);
            }

            tv_house_source_content.setText(Tools.trim(result.resblockName));

            String label = "";
            if (!Tools.isEmpty(result.dynamicType)) {
                String[] house_source_dynamic = UIUtils.getStringArray(R.array.house_source_dynamic);
                // dynamicType is 1-based against the string array, e.g. "2" picks element 1; a
                // non-numeric or unknown type leaves the label blank.
                int type = DynamicUtil.stringToInteger(result.dynamicType);
                label = type > 0 && type <= house_source_dynamic.length ? house_source_dynamic[type - 1] : "";
            }
            tv_house_source_label.setText(label);

            String date = "";
            // A createdTime of 0 or less leaves the date blank instead of formatting it.
            if (result.createdTime > 0) {
                date = Util.getDynamicDate(result.createdTime);
            }
            tv_house_source_date.setText(date);

        } else {
            tv_house_source_content.setText(R.string.dynamic_no_source);
            tv_house_source_label.setText("");
            tv_house_source_date.setText("");
        }

    }

    /**
     * 客源动态完成数据
     */
    private void initCustomerSourceData(DynamicCustomerSourceInfo result) {
        tv_customer_source_point.setVisibility(View.GONE);
        // Follows the house-section rules: result code 1, a nullable unreadAllCount, and a 1-based
        // dynamicType lookup, here in customer_source_dynamic.
        if (result != null && result.result == 1) {

            if (result.unreadAllCount != null && result.unreadAllCount.intValue() > 0) {
                tv_customer_source_point.setVisibility(View.VISIBLE);
                tv_customer_source_point.setText("" + result.unreadAllCount);
            }

            tv_customer_source_content.setText(Tools.trim(result.custName));

            String label = "";
            if (!Tools.isEmpty(result.dynamicType)) {
                String[] customer_source_dynamic = UIUtils.getStringArray(R.array.customer_source_dynamic);
                int type = DynamicUtil.stringToInteger(result.dynamicType);
                label = type > 0 && type <= customer_source_dynamic.length ? customer_source_dynamic[type - 1] : "";
            }
            tv_customer_source_label.setText(label);

            // Unlike the house row, createdTime goes to Util.getDynamicDate without a positive
            // check.
            tv_customer_source_date.setText(Util.getDynamicDate(result.createdTime));
        } else {
            tv_customer_source_content.setText(R.string.dynamic_no_source);
            tv_customer_source_label.setText("");
            tv_customer_source_date.setText("");
        }

    }

    /**
     * 聊天完成数据
     */
    private void initChatData() {
        // Chat has no task and no cached result, so every call resets it to the empty state with
        // no badge.
        tv_chat_point.setVisibility(View.GONE);

        tv_chat_content.setText(R.string.dynamic_no_source);
        tv_chat_label.setText("");
        tv_chat_date.setText("");
    }

    /**
     * 获取设置
     */
    private void initRemind() {
        // Counted from zero on each call, so toggling a section in the settings changes how many
        // task results checkLoadFinish waits for.
        taskSize = 0;
        DynamicSetting dynamicSetting = MyApplication.getInstance().sharedPreferencesFactory.getDynamicSetting();
        // settingList is read by fixed position: 0 is time manager, 1 latest news, 2 house, 3
        // customer. It therefore needs at least four entries.
        isHasTimeManager =dynamicSetting.settingList.get(0).isOpen;// 时间管家
        isHasLatestNews = dynamicSetting.settingList.get(1).isOpen;// 最新资讯
        isHasHouseSource = dynamicSetting.settingList.get(2).isOpen;// 住宅动态


        isHasCustomerSource = dynamicSetting.settingList.get(3).isOpen;// 客源动态

        if (isHasTimeManager)
            taskSize++;

        if (isHasLatestNews) {
            taskSize++;
        }

        if (isHasHouseSource) {
            taskSize++;

            List<DynamicChildSetting> houseChildSetting = dynamicSetting.settingList.get(2).childSettings;
            houseRemind = new ArrayList<Integer>();
            // Records the 1-based positions of the open child settings; children that are open,
            // closed, open give [1, 3].
            for (int i = 0; i < houseChildSetting.size(); i++) {
                if (houseChildSetting.get(i).isOpen) {
                    houseRemind.add(i + 1);
                }
            }
        }

        if (isHasCustomerSource) {
            taskSize++;




            // Same 1-based collection, applied to the customer children.
            List<DynamicChildSetting> customerChildSetting = dynamicSetting.settingList.get(3).childSettings;
            customerRemind = new ArrayList<Integer>();
            for (int i = 0; i < customerChildSetting.size(); i++) {
                if (customerChildSetting.get(i).isOpen) {
                    customerRemind.add(i + 1);
                }
            }
        }
    }

    /**
     * Stores its result for later resumes, redraws its row, then counts one finished task. The
     * other three listeners follow the same order.
     */
    private OnPostResultListener<List<TimeManagerInfo>> timeManagerListener = new OnPostResultListener<List<TimeManagerInfo>>() {

        @Override
        public void onPostResult(List<TimeManagerInfo> result) {
            mTimeManagerInfo = result;
            initTimeManagerData(result);
            checkLoadFinish();
        }

    };

    /**
     * Caches the news item so that onClick can save its article_id when the row is tapped.
     */
    private OnPostResultListener<NewsInfo> latestNewsListener = new OnPostResultListener<NewsInfo>() {

        @Override
        public void onPostResult(NewsInfo result) {
            mNewsInfo = result;
            initLatestNewsData(result);
            checkLoadFinish();

        }
    };

    /**
     * Caches the house result for the next onResume redraw.
     */
    private OnPostResultListener<DynamicHouseSourceInfo> houseSourceListener =
            new OnPostResultListener<DynamicHouseSourceInfo>() {

        @Override
        public void onPostResult(DynamicHouseSourceInfo result) {
            mHouseSourceInfo = result;
            initHouseSourceData(result);
            checkLoadFinish();
        }
    };

    /**
     * Caches the customer result for the next onResume redraw.
     */
    private OnPostResultListener<DynamicCustomerSourceInfo> customerSourceListener =
            new OnPostResultListener<DynamicCustomerSourceInfo>() {

        @Override
        public void onPostResult(DynamicCustomerSourceInfo result) {
            mCustomerSourceInfo = result;
            initCustomerSourceData(result);
            checkLoadFinish();
        }
    };

}
