/*
 * Adds an action bar with an up button, swipe-to-close and intent helpers on top of the shared
 * page base. onCreate fetches the action bar and builds the swipe layout, and onPostCreate
 * attaches it once the subclass has set its content view. Menu taps go to initBackButton for the
 * home item and to menuListener otherwise, and activity results are forwarded to a Bundle overload
 * that subclasses override. The camera and gallery helpers start activities for result with
 * request codes that come back through that overload.
 */
package com.torneza.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.util.ConstantUtil;
import com.torneza.view.SwipeBackLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 带标题栏的页面基类
 * <p>
 * 标题栏返回键、菜单回调、右滑关闭、带返回值的跳转、打电话发短信、拍照选图。
 */
public class BaseActivity extends BaseFragmentActivity {

	public ActionBar mActionBar;
	protected SwipeBackLayout mSwipeBackLayout;
	protected Handler handler = new Handler();
	protected ImageLoader imageLoader = MyApplication.getInstance().imageLoader;

	// 提示条
	private TextView promptView;
	/**
	 * Hides whichever view was most recently passed to showPromptToast.
	 */
	private Runnable hidePromptRunnable = new Runnable() {

		@Override
		public void run() {
			promptView.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 子类已设置好布局
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			initBackButton();
		} else {
			menuListener(item);
		}
		// Returns true for every item, marking it handled; subclasses see all items other than
		// home through menuListener.
		return true;
	}

	/**
	 * 标题栏返回键
	 */
	public void initBackButton() {
		finish();
	}

	/**
	 * 菜单点击
	 */
	public void menuListener(MenuItem item) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unwraps the result intent to its extras and passes null when no intent came back, as
		// after a cancel, so subclasses override the Bundle version.
		onActivityResult(requestCode, resultCode, data == null ? null : data.getExtras());
	}

	/**
	 * 页面返回，每次返回都调用（包括取消）
	 */
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
	}

	protected void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 带参数返回上一页面并关闭
	 * 
	 * @param cls 未使用
	 */
	protected void backForResult(Class<?> cls, Bundle bundle, int resultCode) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 拨打电话（调用方已确认）
	 */
	public void goToCall(String number) {
		// ACTION_CALL starts the call directly instead of opening the dialer, and needs the call
		// phone permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	/**
	 * 发短信
	 */
	public void goToSms(String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// sms_body is the extra messaging apps read to prefill the message text.
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	/**
	 * 拍照，照片存到out
	 */
	protected void goToPhoto(File out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the picture to this file rather than returning it in the result,
		// so the caller reads it from out after the TAKE_PHOTOS result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		startActivityForResult(intent, ConstantUtil.TAKE_PHOTOS);
	}

	/**
	 * 从相册选图
	 */
	protected void goToGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, ConstantUtil.SELECT_PICS);
	}

	/**
	 * 在tv里显示提示条，2秒后隐藏
	 */
	public void showPromptToast(TextView tv, String text) {
		promptView = tv;
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		tv.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		// Removing the pending hide first restarts the 2000 ms countdown, so a prompt shown again
		// after 1.5 s stays visible a further 2 s.
		handler.removeCallbacks(hidePromptRunnable);
		handler.postDelayed(hidePromptRunnable, 2000);
	}
}
