/*
 * Shows one news article in a WebView and lets the user share it once the page has loaded. The
 * article URL comes from the launching intent. The WebView loads it, and ParserHtmlTask fetches it
 * separately with this activity as its listener. onPostResult takes the share title, image and
 * description from the parsed jsoup Document. The share item stays hidden while the page loads.
 * menuListener shares only when the title, the description and the URL are all non-empty, with a
 * share link built by getShareUrl from the stored user data.
 */
package com.torneza.homefolio.dynamic;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torneza.async.ParserHtmlTask;
import com.torneza.base.BaseWebViewActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.util.ShareUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LatestNewsDetailActivity extends BaseWebViewActivity implements OnPostResultListener<Document> {
	private ParserHtmlTask parserHtmlTask;
	private MenuItem menu_share;
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String url;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Key "url" matches the bundle built in LatestNewsActivity's shouldOverrideUrlLoading.
		url = bundle.getString("url");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parserHtmlTask = new ParserHtmlTask(this);
		// The parse runs separately from the WebView load, so the share fields can be filled
		// before or after the page finishes showing.
		parserHtmlTask.execute(url);
		mActionBar.setTitle(R.string.dynamic_latest_news);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	protected String initUrl() {
		return url;
	}

	@Override
	protected void initOptionsMenu(Menu menu) {
		menu_share = menu.add(R.string.btn_share).setIcon(R.drawable.btn_share);
		MenuItemCompat.setShowAsAction(menu_share, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Hidden at creation; onProgressChanged shows it only when progress reaches 100.
		menu_share.setVisible(false);
	}

	@Override
	protected WebChromeClient initWebChromeClient(final MenuItem menu_progressBar) {

		return new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				menu_progressBar.setVisible(true);
				// The share item is hidden again whenever a new load reports progress, so it shows
				// only while no load is in progress.
				menu_share.setVisible(false);
				if (newProgress == 100) {
					menu_progressBar.setVisible(false);
					menu_share.setVisible(true);
				}
			}
		};
	}

	@Override
	public void menuListener(MenuItem item) {
		if (item == menu_share) {
			// shareImageUrl is not checked, so an article without an image can still be shared.
			if (!Tools.isEmpty(shareTitle) && !Tools.isEmpty(shareContent) && !Tools.isEmpty(url)) {
				ShareUtil.sendShare(this, shareTitle, shareContent, getShareUrl(url), UriUtil.getUriNewsPic(shareImageUrl),null);
			}
		}
	}
	private String getShareUrl(String url){
		// Appends user segments to the article URL. For example, url U, userId 12, mobile M, name
		// "A B" and image "a/b.jpg" give
		// U/userid/12/usertel/M/username/A+B/usersource/folio/userimg/a,b.jpg.j?from=singlemessage&isappinstalled=1.
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		sb.append("/userid/");
		sb.append(MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().userId);
		sb.append("/usertel/");
		sb.append(MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().mobile);
		sb.append("/username/");
		
		String username=MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().employeeName;
		try {
			// URLEncoder turns spaces into '+' and non-ASCII characters into %XX bytes. UTF-8 is
			// always supported, so the unencoded fallback in the catch is not reached in practice.
			username=URLEncoder.encode(username, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append(username);
		sb.append("/usersource/");
		sb.append("folio/");
		sb.append("userimg/");
		
		String image="";
		if (MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo() != null) {
			// Slashes become commas so the image path stays a single path segment. Without base
			// info the segment is empty, giving "userimg/.j?".
			image=Tools.trim(MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().image).replace("/", ",");
		}
		sb.append(image);
		sb.append(".j?");
		sb.append("from=singlemessage&");
		sb.append("isappinstalled=1");
		return sb.toString();
		
	}
	@Override
	public void onPostResult(Document result) {
		if (result != null) {
			Element body = result.body();
			// jsoup's getElementsBy* calls return an empty collection rather than null, so missing
			// elements give an empty text() and the share gate in menuListener then blocks
			// sharing.
			Elements title = body.getElementsByTag("h3");
			Element img = body.getElementById("artImgUrl");
			Elements desc = body.getElementsByClass("pdesc");
			
			if (title != null) {
				// text() joins the text of every matched h3 with spaces, so several headings merge
				// into one title.
				shareTitle = title.text();
				System.out.println(shareTitle);
			}
			if (img != null) {
				// attr returns an empty string when the element has no src attribute.
				shareImageUrl = img.attr("src");
				System.out.println(shareImageUrl);
			}
			if (desc != null) {
				shareContent = desc.text();
				System.out.println(shareContent);
			}
		}
	}

}
