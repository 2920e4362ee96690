/*
 * Covers the latest-news screens. The list page is a WebView: article links start
 * LatestNewsDetailActivity, and other links load in place. A shadow on UMSocialService records the
 * per-platform share contents each time the share panel opens and then opens the real panel. That
 * lets the tests check the title, text, image and target URL that the detail screen parsed from
 * the article. The static record is cleared before every test, and it stays null when the article
 * cannot be read.
 */
package com.torneza.homefolio.dynamic;

import static com.torneza.homefolio.dynamic.DynamicTestSupport.clickMenu;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.mainScreen;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.menuItem;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;

/**
 * 最新资讯：资讯列表网页，文章链接打开详情，详情用jsoup读出的标题、图片和摘要分享
 */
@Config(shadows = LatestNewsTest.ShadowShareService.class, instrumentedPackages = "com.umeng.socialize.controller")
public class LatestNewsTest extends StubsTestCase {

	/**
	 * The article address used by the share test and expected back as the detail page's loaded
	 * URL.
	 */
	private static final String ARTICLE = "http://news.example/folio_wap/Index/artDetails/id/103";

	/** 记下分享面板打开时各平台的内容，再照常打开面板 */
	@Implements(UMSocialService.class)
	public static class ShadowShareService {
		/**
		 * Static so the test can read it after the app calls openShare; it is reset in
		 * clearShares.
		 */
		static Collection<BaseShareContent> opened;
		@RealObject
		private UMSocialService real;

		@Implementation
		protected void openShare(Activity activity, boolean forceLogin) {
			// Takes the values of the service's private mContents map, one content object per
			// platform, before the panel opens.
			opened = ReflectionHelpers.<Map<?, BaseShareContent>>getField(real, "mContents").values();
			// The @Direct reflector calls the real openShare, so the panel still appears and can
			// be clicked.
			reflector(ShareServiceReflector.class, real).openShare(activity, forceLogin);
		}
	}

	@ForType(UMSocialService.class)
	interface ShareServiceReflector {
		@Direct
		void openShare(Activity activity, boolean forceLogin);
	}

	@Before
	public void clearShares() {
		// Without this reset, a share recorded in an earlier test could satisfy the checks in a
		// later one.
		ShadowShareService.opened = null;
	}

	private static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.mWebView);
	}

	/** 从动态首页点最新资讯，打开资讯列表页 */
	private static LatestNewsActivity openNewsList() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		main.findViewById(R.id.ll_latest_news).performClick();
		return openNext(main, LatestNewsActivity.class).get();
	}

	/** 在资讯列表页点一个文章链接，打开详情 */
	private static LatestNewsDetailActivity openArticle(String url) {
		LatestNewsActivity list = openNewsList();
		WebView web = webView(list);
		// An article link is handled by the app rather than the WebView: the call returns true and
		// a detail screen is started.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		Intent next = nextStarted(list);
		assertEquals(LatestNewsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen receives the article URL unchanged in its url extra.
		assertEquals(url, next.getStringExtra("url"));
		return Robolectric.buildActivity(LatestNewsDetailActivity.class, next).setup().get();
	}

	@Test
	public void newsListShowsPersonalPageAndKeepsOtherLinksInPlace() {
		LatestNewsActivity list = openNewsList();
		WebView web = webView(list);
		// The list page is loaded with the user's id, encoded name, phone and source appended as
		// path segments.
		assertEquals("http://news.example/folio_wap/Index/index/userid/1001/username/%E5%BC%A0%E4%BC%9F/usertel/13800000001/usersource/folio",
				shadowOf(web).getLastLoadedUrl());

		String other = "http://news.example/folio_wap/Index/index/page/2";
		// For a non-article link the call also returns true, but the page loads in the same
		// WebView and no Activity starts.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void articleIsSharedWithParsedTitleImageAndText() {
		final LatestNewsDetailActivity detail = openArticle(ARTICLE);
		WebView web = webView(detail);
		assertEquals(ARTICLE, shadowOf(web).getLastLoadedUrl());
		// The share item is absent until the page reports that loading is complete.
		assertNull(menuItem(detail, "分享"));
		// Simulates page load reaching 100 percent.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);

		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll clicks share and the wait ends once the shadow has recorded the
				// contents.
				clickMenu(detail, "分享");
				return ShadowShareService.opened != null;
			}
		});
		SinaShareContent sina = null;
		for (BaseShareContent content : ShadowShareService.opened) {
			// Keeps the last SinaShareContent among the recorded contents.
			sina = content instanceof SinaShareContent ? (SinaShareContent) content : sina;
		}
		assertEquals("带看前要做好的五件事", ReflectionHelpers.getField(sina, "mTitle"));
		assertEquals("提前确认房源、规划路线、准备资料，带看更高效。", ReflectionHelpers.getField(sina, "mShareContent"));
		assertEquals("http://news.example/Uploads/article/103.png",
				ReflectionHelpers.getField(ReflectionHelpers.getField(sina, "mShareImage"), "mUrl"));
		// The expected target URL is the article address with user parameters and a query string
		// appended.
		assertEquals(ARTICLE + "/userid/1001/usertel/13800000001/username/%E5%BC%A0%E4%BC%9F/usersource/folio/userimg/"
				+ "http:,,images.example,avatar,1001.jpg.j?from=singlemessage&isappinstalled=1",
				ReflectionHelpers.getField(sina, "mTargetUrl"));

		// 面板列出没去掉的平台，选短信打开系统短信
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// The panel lists four platforms, so index 3 is the SMS entry.
		assertEquals("[新浪微博, 微信好友, 微信朋友圈, 短信]", Arrays.toString(shadowOf(panel).getItems()));
		shadowOf(panel).clickOnItem(3);
		Intent sms = nextStarted(detail);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body is expected to be the same summary used as the share text.
		assertEquals("提前确认房源、规划路线、准备资料，带看更高效。", sms.getStringExtra("sms_body"));
	}

	@Test
	public void articleThatCannotBeReadIsNotShared() {
		// An article id that is expected to yield no readable content.
		final LatestNewsDetailActivity detail = openArticle("http://news.example/folio_wap/Index/artDetails/id/999");
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reads the activity's private parse task and waits until it is FINISHED, so the
				// outcome of parsing is settled before share is tried.
				AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(detail, "parserHtmlTask");
				return task.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
		WebView web = webView(detail);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// clickMenu still needs the share item to be shown; after the click no share contents may
		// have been recorded.
		clickMenu(detail, "分享");
		assertNull(ShadowShareService.opened);
	}
}
