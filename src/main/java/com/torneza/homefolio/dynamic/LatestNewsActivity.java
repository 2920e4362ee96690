/*
 * Shows the latest-news list for the signed-in user in a WebView and lets the page upload a
 * picture through the camera or the gallery. Links whose URL contains "artDetails" open in
 * LatestNewsDetailActivity; every other link loads in the same WebView. When the page asks for a
 * file, openFileChooser stores the WebView's callback and shows a choice dialog. The callback is
 * answered later in uploadPic(File), either with the chosen image or with null. That happens after
 * the dialog is cancelled or after onActivityResult returns the camera or gallery result.
 */
package com.torneza.homefolio.dynamic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torneza.base.BaseWebViewActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.util.ConstantUtil;
import com.torneza.util.FileCacheUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.io.File;

public class LatestNewsActivity extends BaseWebViewActivity {

	/**
	 * Pending file-chooser callback from the WebView. It is non-null only between openFileChooser
	 * and the uploadPic(File) call that answers it.
	 */
	private ValueCallback<Uri> callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.dynamic_latest_news);
	}

	@Override
	protected String initUrl() {
		// The list URL is built from the stored user's userId, employeeName and mobile, read each
		// time the URL is requested.
		return UriUtil.getUriLatestNewsDetail(MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().userId, MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().employeeName, MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().mobile);
	}

	@Override
	protected WebViewClient initWebViewClient() {
		return new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The detail page gets the full clicked URL under the key "url", which
				// LatestNewsDetailActivity.initIntentData reads back. Returning true in both
				// branches means the WebView never handles the navigation itself.
				if (url.contains("artDetails")) {
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					goToOthers(LatestNewsDetailActivity.class, bundle);
				} else {
					mWebView.loadUrl(url);
				}
				return true;
			}
		};
	}

	@Override
	protected WebChromeClient initWebChromeClient(final MenuItem menu_progressBar) {
		return new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The progress item is shown on every update and hidden once loading reaches 100.
				menu_progressBar.setVisible(true);
				if (newProgress == 100) {
					menu_progressBar.setVisible(false);
				}
			}

			// All three openFileChooser overloads end here and ignore acceptType and capture. The
			// callback stays pending until uploadPic(File) answers it. The platform's overloads are
			// hidden from the public SDK, so none carries @Override; they still override at run time.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				callback = uploadMsg;
				uploadPic();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
		};
	}

	/**
	 * Offers camera, gallery or cancel for the pending upload. The options come from
	 * R.array.upload_pic_menu, so the indexes 0 to 2 in onClick must follow that array's order.
	 */
	private void uploadPic() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setItems(R.array.upload_pic_menu, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 拍照
					dialog.dismiss();
					// The target file is kept in photo because onActivityResult case TAKE_PHOTOS reads it
					// back.
					photo = getPhotoFile();
					goToPhoto(photo);
					break;
				case 1: // 相册
					dialog.dismiss();
					goToGallery();
					break;
				case 2: // 取消
					// cancel() fires the OnCancelListener below, so the page's callback gets null.
					// The other two options use dismiss(), which does not fire it, and leave the
					// callback pending for onActivityResult.
					dialog.cancel();
					break;
				default:
					break;
				}
			}
		});

		// cancel 取消
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Back, a touch outside the dialog or the cancel option all end here, so the page
				// is always answered when no picture will come.
				uploadPic(null);
			}
		});

		builder.setCancelable(true);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Uses the pictures directory on external storage when an SD card is present, otherwise the
	 * app cache directory. The file name is the current time in milliseconds plus ".jpg", so each
	 * capture gets a new name.
	 */
	private File getPhotoFile() {
		File dir;
		if (Tools.isHasSDCard()) {
			dir = new File(FileCacheUtil.getPicsFileDir());
		} else {
			dir = getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Camera target file. It stays null until the camera option is chosen, and each choice
	 * replaces it with a new file.
	 */
	private File photo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not read. A camera result counts as a picture only if the target file now
		// exists, and a gallery result only if Tools.getPicPathFormLibs yields a non-empty path.
		// Other request codes leave the callback pending.
		switch (requestCode) {
		case ConstantUtil.TAKE_PHOTOS:
			if (photo != null && photo.exists()) {
				uploadPic(photo);
			} else {
				uploadPic(null);
			}
			break;
		case ConstantUtil.SELECT_PICS:
			String picPath = Tools.getPicPathFormLibs(this, data);

			if (!Tools.isEmpty(picPath)) {
				uploadPic(new File(picPath));
			} else {
				uploadPic(null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选中图片或者相机之后的回调
	 * 
	 * @param file
	 */
	private void uploadPic(File file) {
		// The callback is cleared after one answer, so a later call such as a cancel after a
		// result does nothing.
		if (callback != null) {
			if (file != null) {
				callback.onReceiveValue(Uri.fromFile(file));
			} else {
				callback.onReceiveValue(null);
			}
			callback = null;
		}
	}
}
