/*
 * Shows a share panel for one house and sends it to WeChat, WeChat Moments, SMS or the in-app IM.
 * initIntentData builds the title, body, SMS text and target link from the ShareContent extra,
 * choosing rent or sale templates by the stored deal flag. onCreate hands those strings to
 * ShareUtil to get the social-share controller that the platform buttons use. The stored user's
 * city and userCode are written into the link.
 */
package com.torneza.homefolio.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torneza.base.BaseFragmentActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.ShareContent;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.UserInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ContactUtil;
import com.torneza.util.ShareUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 房源分享页面
 */
public class ShareActivity extends BaseFragmentActivity {
	/**
	 * Read from shared preferences when the instance is constructed, so it is available before
	 * initIntentData runs; its city fills the share link.
	 */
	private UserInfo user;
	private ShareContent mShareContent;
	private String mTargetUrl;
	private String mTitle;
	private String mContent;
	private String mImageUrl;
	private String mSmsContent;
	private UMSocialService mController;

	public ShareActivity() {
		user = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
	}

	@Override
	protected void initIntentData(Bundle data) {
		mShareContent = (ShareContent) data.getSerializable("content");

		// Without a content extra, every share string stays null and is passed to ShareUtil that
		// way.
		if (mShareContent != null) {
			mTitle = getString(R.string.share_title);
			mImageUrl = mShareContent.titleImg;
			UserBaseInfo userInfo = MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo();
			boolean isDeal = MyApplication.getInstance().sharedPreferencesFactory.isDeal();
			// Outside deal mode the rent templates are used, with area and rent rounded to whole
			// numbers, so 89.6 becomes 90.
			if (!isDeal) {
				mSmsContent = Tools.getReleaseString(getString(R.string.share_rent_sms_content), mShareContent.agentName, mShareContent.phone, mShareContent.community, mShareContent.roomType, Math.round(mShareContent.area), Math.round(mShareContent.rentPrice));
				mContent = Tools.getReleaseString(getString(R.string.share_rent_content), mShareContent.community, mShareContent.roomType, Math.round(mShareContent.area), Math.round(mShareContent.rentPrice), mShareContent.agentName, mShareContent.phone);
				mTargetUrl = Tools.getReleaseString(ConstantUtil.share_rent_url, Tools.trim(user.city), mShareContent.houseId, userInfo.userCode);
			} else {
				// Unit price is total price divided by area, times 10000, rounded: a total of 300
				// over an area of 100 gives 30000. It stays 0 when the total is zero or negative.
				double unitPrice = 0;
				if (mShareContent.totalPrice > 0) {
					unitPrice = Math.round(mShareContent.totalPrice / mShareContent.area * 10000);
				}
				mSmsContent = Tools.getReleaseString(getString(R.string.share_deal_sms_content), mShareContent.agentName, mShareContent.phone, mShareContent.community, mShareContent.roomType, Math.round(mShareContent.area), Math.round(mShareContent.totalPrice), Math.round(unitPrice));
				mContent = Tools.getReleaseString(getString(R.string.share_deal_content), mShareContent.community, mShareContent.roomType, Math.round(mShareContent.area), Math.round(mShareContent.totalPrice), Math.round(unitPrice), mShareContent.agentName, mShareContent.phone);
				mTargetUrl = Tools.getReleaseString(ConstantUtil.share_deal_url, Tools.trim(user.city), mShareContent.houseId, userInfo.userCode);
			}
			// The target link is appended to the SMS text so the message carries it.
			mSmsContent += mTargetUrl;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class
		// creates the page.
		isHasContainer = false;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_share);

		// 配置需要分享的相关平台
		mController = ShareUtil.getShareController(this, mTitle, mContent, mTargetUrl, mImageUrl, mSmsContent);

		findViewById(R.id.rl_container).setOnClickListener(this);
		findViewById(R.id.ll_wechat).setOnClickListener(this);
		findViewById(R.id.ll_wechat_circle).setOnClickListener(this);
		findViewById(R.id.ll_sms).setOnClickListener(this);
		findViewById(R.id.ll_im).setOnClickListener(this);

		LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
		// 设置点击区域宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 4);
		// Full screen width and a quarter of it as height: a 1080-pixel-wide screen gives a 1080
		// by 270 row.
		ll_container.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_wechat:
			// Each platform share reports back through mSnsPostListener; the page finishes as soon
			// as the share starts, not when it completes.
			mController.postShare(this, SHARE_MEDIA.WEIXIN, mSnsPostListener);
			break;
		case R.id.ll_wechat_circle:
			mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, mSnsPostListener);
			break;
		case R.id.ll_sms:
			mController.postShare(this, SHARE_MEDIA.SMS, mSnsPostListener);
			break;
		case R.id.ll_im:
			// 连不上 IM 时留着面板，装 IM 的提示框随面板一起关掉就没法点了
			if (!ContactUtil.isIMConnect(this)) {
				return;
			}
			// Shares the ShareContent object itself, not the strings built in initIntentData.
			ContactUtil.shareToIM(this, mShareContent);
			break;
		default:
			break;
		}
		// Every other click closes the page, including a tap on the outer container, which acts as
		// dismiss.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(resultCode);
		// Only a non-null handler for this result code gets the callback; the base handling runs
		// in every case afterwards.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// A status of 200 counts as success; any other code shows the failure toast.
			if (stCode == 200) {
				ToastUtil.toast("分享成功！");
			} else {
				ToastUtil.toast("分享失败！");
			}
		}
	};
}
