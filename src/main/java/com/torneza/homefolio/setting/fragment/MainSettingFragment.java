/*
 * Builds the settings screen: links to chat, recommendation certification, help and the mortgage
 * calculator, badge check boxes, the user's avatar, a gesture lock switch and a logout button.
 * Profile, badge, lock and password data come from the application's shared preferences. Setting a
 * gesture password takes two steps: the click opens a password dialog, and onFinishRemark opens
 * the gesture setup screen only when the entered text equals the stored password. Logout only
 * sends broadcasts.
 */
package com.torneza.homefolio.setting.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.base.BaseFragment;
import com.torneza.dialog.RemarkTitleDialog;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.setting.ChatListActivity;
import com.torneza.homefolio.setting.MortgageCalcActivity;
import com.torneza.homefolio.setting.RecommendCertificationActivity;
import com.torneza.homefolio.setting.UsingHelpActivity;
import com.torneza.itf.OnFinishRemarkListener;
import com.torneza.structure.PersonalMedal;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.UserInfo;
import com.torneza.util.CircleBitmapDisplayer;
import com.torneza.util.ConstantUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.view.lockpattern.CreateGesturePasswordActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 设置
 */
public class MainSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, OnFinishRemarkListener {

    private CheckBox cb_deal_million, cb_elite, cb_deal, cb_expert, cb_gestures_password;
    /**
     * Read once when the fragment object is constructed, so goToRecommendCertification passes the
     * employee number stored at that moment.
     */
    private UserInfo user = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();

    private TextView tv_set_gestures_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_setting, container, false);
        view.findViewById(R.id.tv_talk).setOnClickListener(this);
        view.findViewById(R.id.tv_recommend_certification).setOnClickListener(this);
        view.findViewById(R.id.tv_using_help).setOnClickListener(this);
        view.findViewById(R.id.tv_calc).setOnClickListener(this);
        cb_deal_million = (CheckBox) view.findViewById(R.id.cb_deal_million);
        cb_elite = (CheckBox) view.findViewById(R.id.cb_elite);
        cb_deal = (CheckBox) view.findViewById(R.id.cb_deal);
        cb_expert = (CheckBox) view.findViewById(R.id.cb_expert);
        cb_gestures_password = (CheckBox) view.findViewById(R.id.cb_gestures_password);
        // The listener is set before the stored lock state is applied, and the text view is found
        // before setChecked, so a stored true fires onCheckedChanged and reveals the set-gesture
        // link; a stored false leaves the box unchanged and fires nothing.
        cb_gestures_password.setOnCheckedChangeListener(this);
        tv_set_gestures_password = (TextView) view.findViewById(R.id.tv_set_gestures_password);
        tv_set_gestures_password.setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        cb_gestures_password.setChecked(MyApplication.getInstance().sharedPreferencesFactory.isLock());
        initPersonalMedal();
        ImageView iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
        UserBaseInfo userBaseInfo = MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo();
        if (userBaseInfo != null) {
            // Placeholder used while loading, for an empty address and on failure: the man's icon
            // only when sex is exactly "Male", the woman's icon otherwise, including a null sex.
            int defaultImg = R.drawable.customer_default_woman_circle;
            if ("Male".equals(userBaseInfo.sex)) {
                defaultImg = R.drawable.customer_default_man_circle;
            }
            // Cached in memory and on disk, cropped to a circle and decoded as RGB_565; with no
            // stored base info the view keeps its layout image.
            imageLoader.displayImage(userBaseInfo.image, iv_user_icon,
                    new DisplayImageOptions.Builder().showImageOnLoading(defaultImg)
                            .showImageForEmptyUri(defaultImg).showImageOnFail(defaultImg)
                            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new CircleBitmapDisplayer())
                            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                            .build());
        }
        return view;
    }

    /**
     * 初始化个人勋章
     */
    private void initPersonalMedal() {
        PersonalMedal medal = MyApplication.getInstance().sharedPreferencesFactory.getPersonalMedal();
        // A badge string with no comma, such as "1", is ignored, and all four boxes keep their
        // layout state.
        if (medal == null || Tools.isEmpty(medal.badge) || !medal.badge.contains(",")) {
            return;
        }
        //badge  "1,1,1,1"依次为有百万勋章,黄金经纪人勋章,上月有成交的勋章,被推荐达人勋章,用","号隔开，0表示无
        String[] badges = medal.badge.split(",");
        // Position picks the box and any nonzero number checks it: "1,0,1,0" checks the million
        // and last-month-deal boxes and unchecks the other two; entries after the fourth are
        // ignored and missing ones leave their boxes unchanged.
        for (int i = 0; i < badges.length; i++) {
            switch (i) {
            case 0:
                cb_deal_million.setChecked(DynamicUtil.stringToInteger(badges[i]) != 0);
                break;
            case 1:
                cb_elite.setChecked(DynamicUtil.stringToInteger(badges[i]) != 0);
                break;
            case 2:
                cb_deal.setChecked(DynamicUtil.stringToInteger(badges[i]) != 0);
                break;
            case 3:
                cb_expert.setChecked(DynamicUtil.stringToInteger(badges[i]) != 0);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_talk:
            goToOthers(ChatListActivity.class);
            break;
        case R.id.tv_recommend_certification:
            goToRecommendCertification();
            break;
        case R.id.tv_using_help:
            goToOthers(UsingHelpActivity.class);
            break;
        case R.id.tv_calc:
            goToOthers(MortgageCalcActivity.class);
            break;
        case R.id.tv_set_gestures_password:
            // This fragment is the dialog's OnFinishRemarkListener, so the entered text comes back
            // through onFinishRemark.
            RemarkTitleDialog dialog = new RemarkTitleDialog(baseActivity, null, MainSettingFragment.this);
            dialog.setDefaultPrompt(getString(R.string.account_auth), getString(R.string.input_password_prompt));
            dialog.show();
            break;
        case R.id.btn_logout:
            logout();
            break;
        default:
            break;
        }
    }

    private void logout() {
        Intent intent = new Intent();
        // Two separate broadcasts go out through the application context, one for the app logout
        // action and one for the chat logout action.
        intent.setAction(ConstantUtil.RECEIVER_ACTION_FOLIO_LOGOUT);
        MyApplication.getInstance().sendBroadcast(intent);

        Intent intent2 = new Intent();
        intent2.setAction(ConstantUtil.RECEIVER_ACTION_IM_LOGOUT);
        MyApplication.getInstance().sendBroadcast(intent2);
    }

    /**
     * 去推荐认证界面
     */
    private void goToRecommendCertification() {
        Bundle bundle = new Bundle();
        bundle.putString("code", user.employeeSN);
        goToOthers(RecommendCertificationActivity.class, bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking only shows the link to set a gesture and does not turn the lock on; unchecking
        // hides the link and stores the lock as off.
        if (isChecked) {
            tv_set_gestures_password.setVisibility(View.VISIBLE);
        } else {
            tv_set_gestures_password.setVisibility(View.GONE);
            MyApplication.getInstance().sharedPreferencesFactory.setLock(false);
        }
    }

    @Override
    public void onFinishRemark(String remark) {
        // The stored password is the receiver of equals, so a null remark simply counts as wrong
        // and shows the error toast.
        if (MyApplication.getInstance().sharedPreferencesFactory.getPassword().equals(remark)) {
            goToOthers(CreateGesturePasswordActivity.class);
        } else {
            ToastUtil.toast(R.string.password_error_prompt);
        }
    }
}
