/*
 * Base activity that shows one page in a WebView. onCreate sets the layout, configures the view
 * and asks the subclass for a start URL, but the page loads only once the options menu is built,
 * because the chrome client needs the progress item that lives in that menu. Link clicks pass
 * through MyWebViewClient, which keeps ordinary links inside the WebView and hands tel: and sms:
 * links to other apps. currentUrl is shared between the activity and that client and holds the
 * last requested address.
 */
package com.torneza.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torneza.homefolio.R;

public abstract class BaseWebViewActivity extends BaseActivity {

	protected WebView mWebView;
	protected String currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or mWebView would be null; an overriding
		// setContentView must still supply a view with id mWebView.
		setContentView();
		mWebView = (WebView) findViewById(R.id.mWebView);
		initWebViewConfig(mWebView);
		currentUrl = initUrl();
	}

	protected void setContentView(){
		setContentView(R.layout.lib_webview);
	}


	private void initWebViewConfig(WebView mWebView) {
		// Pages are laid out in a single column at the view's width, with JavaScript on and all
		// zooming off.
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
	}

	protected WebChromeClient initWebChromeClient(MenuItem menu_progressBar) {
		return new MyWebChromeClient(menu_progressBar);
	}

	protected WebViewClient initWebViewClient() {
		return new MyWebViewClient();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The loading indicator is a menu item whose action view is a progress bar, shown as an
		// action so the spinner appears in the bar.
		final MenuItem menu_progressBar = menu.add(R.string.btn_update);
		MenuItemCompat.setShowAsAction(menu_progressBar, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		View progressView = LayoutInflater.from(this).inflate(R.layout.view_progressbar, null);
		MenuItemCompat.setActionView(menu_progressBar, progressView);
		initOptionsMenu(menu);
		// The clients are set before loadUrl so the first load already reports progress and routes
		// links; if the options menu is never created, no page loads.
		mWebView.setWebChromeClient(initWebChromeClient(menu_progressBar));
		mWebView.setWebViewClient(initWebViewClient());
		mWebView.loadUrl(currentUrl);
		return true;
	}

	protected void initOptionsMenu(Menu menu) {

	}



	/* 自定义WebChromeClient内部类 */  
	protected class MyWebChromeClient extends WebChromeClient {
		private MenuItem mProgressItem;
		public MyWebChromeClient(MenuItem progressItem){
			this.mProgressItem = progressItem;
		}
		@Override  
		public void onProgressChanged(WebView view, int newProgress) {
			// Every progress update shows the spinner, so a new navigation re-shows it after the
			// previous page hid it at 100.
			mProgressItem.setVisible(true);
			if(newProgress == 100){  
				// 网页加载完毕，隐藏进度条
				mProgressItem.setVisible(false);
			}  
		}  
	}  

	/* 自定义WebViewClient内部类 */  
	protected class MyWebViewClient extends WebViewClient {  
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			// 重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边  

			currentUrl = url;

			// currentUrl is updated before this check, so a tel: or sms: link also becomes the
			// stored address.
			if( url.startsWith( "tel:") || url.startsWith( "sms:")){
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setData(Uri.parse(url));   
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有能打电话、发短信的应用时留在本页
				}
			} else {
				view.loadUrl(currentUrl);  
			}

			// Returning true tells the WebView the URL is handled here, so it does not load it
			// itself; ordinary links are loaded explicitly above.
			return true;  
		}  

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}  

	/**
	 * Called once in onCreate; the result is loaded when the options menu is first created.
	 */
	protected abstract String initUrl();
}
