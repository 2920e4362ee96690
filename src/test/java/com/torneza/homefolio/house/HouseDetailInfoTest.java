/*
 * Covers the listing information screen opened from the detail's first function cell: prices,
 * mortgage figures, tags, the mortgage calculator, sharing, the full-screen photo gallery and the
 * location map. The private open() builds the screen and blocks until its loading view disappears,
 * so every assertion reads data that has already arrived. The sales case uses house 1 and follows
 * each launched Intent into the next screen. The rent case uses house 7 and checks that rent
 * replaces the sale price and that the deal block is hidden.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.clickMenu;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.function;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.setting.MortgageCalcActivity;
import com.torneza.structure.ShareContent;

/**
 * 房源详情信息：开放接口的房源资料和首付月供，看大图，房源位置
 */
public class HouseDetailInfoTest extends StubsTestCase {

	@Test
	public void detailInfoShowsListingAndMortgageThenPhotosAndMap() {
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 1));
		// open() builds the screen from the Intent fired by function cell 0 and waits for its
		// data.
		HouseDetailInfoActivity info = open(function(detail, 0));
		assertEquals("560万", text(info, R.id.tv_house_price));
		assertEquals("46473元/平米", text(info, R.id.tv_house_unit_price));
		// 168万 is 30% of the 560万 total price.
		assertEquals("168万", text(info, R.id.tv_house_down_payment));
		assertEquals("22688元", text(info, R.id.tv_house_monthly_payment));
		assertEquals("3室", text(info, R.id.tv_house_type));
		assertEquals("8/18层", text(info, R.id.tv_house_floor));
		assertEquals("BJWJ0001", text(info, R.id.tv_house_code));
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_tag_unique).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_tag_school).getVisibility());
		info.findViewById(R.id.iv_calc).performClick();
		// nextStarted returns the Intent the click launched; only the target class is checked, and
		// the calculator itself is never opened.
		assertEquals(MortgageCalcActivity.class.getName(), nextStarted(info).getComponent().getClassName());
		clickMenu(info, info.getString(R.string.btn_share));
		assertEquals(46473, ((ShareContent) nextStarted(info).getSerializableExtra("content")).unitPrice, 0);

		// 点照片看大图：从当前这张开始，全屏显示
		ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
		// Gives the pager a real 480x360 size and layout so that it builds its page views before
		// the photo inside it is clicked.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 360);
		info.findViewById(R.id.iv_pic).performClick();
		Intent photos = nextStarted(info);
		// The gallery receives the photo URLs as a string list under "data" and the starting page
		// under "pageIndex".
		ArrayList<String> urls = photos.getStringArrayListExtra("data");
		assertEquals(6, urls.size());
		assertEquals("http://images.example/house/1/hall.jpg", urls.get(0));
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, photos).setup().get();
		ViewPager big = (ViewPager) gallery.findViewById(R.id.pager);
		// The big pager's position is taken modulo the photo count, so a position offset by whole
		// rounds of the six photos still matches; the -1 default makes a missing extra fail.
		assertEquals(photos.getIntExtra("pageIndex", -1), big.getCurrentItem() % urls.size());
		// Full screen here means there is either no support action bar at all or one that is
		// hidden.
		assertTrue(gallery.getSupportActionBar() == null || !gallery.getSupportActionBar().isShowing());

		// 房源位置的地图图片取到了；点地图看房源位置
		idleUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.contains("/staticimage?")));
		// The wait above ends once the image loader's memory cache holds a key containing the
		// static map image path, meaning the location image was fetched. The click then opens the
		// map.
		info.findViewById(R.id.iv_house_location).performClick();
		// The map screen is built from the Intent that the location click launched.
		HouseMapViewActivity map = Robolectric.buildActivity(HouseMapViewActivity.class, nextStarted(info)).setup().get();
		// The expected text comes from the same format resource filled with the two coordinate
		// strings, so the check does not depend on the resource wording.
		assertEquals(map.getString(R.string.house_location_coordinate, "116.4812", "39.9963"), text(map, R.id.tv_location));
	}

	@Test
	public void rentDetailInfoShowsRentWithoutMortgage() {
		// Same path as the sales case, but logged in as the rent agent and on house 7.
		HouseDetailInfoActivity info = open(function(detail(detailIntent(RENT, RENT_PASSWORD, 7)), 0));
		assertEquals(info.getString(R.string.house_price_rent_prompt), text(info, R.id.tv_house_price_unit));
		// Rent shows the bare amount followed by the dynamic price unit string.
		assertEquals("7500" + info.getString(R.string.dynamic_house_price_unit), text(info, R.id.tv_house_price));
		// The deal info block is hidden for a rental, which is the "without mortgage" part of this
		// case.
		assertEquals(View.GONE, info.findViewById(R.id.ll_house_deal_info).getVisibility());
	}

	/** 打开详情信息，等开放接口的资料到达 */
	private static HouseDetailInfoActivity open(Intent intent) {
		final HouseDetailInfoActivity info = Robolectric.buildActivity(HouseDetailInfoActivity.class, intent).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled on each idle. The loading view turning GONE marks the request as
				// finished, whether it succeeded or not.
				return info.findViewById(R.id.ll_loading).getVisibility() == View.GONE;
			}
		});
		// This is what separates success from failure: once loading is gone, the content view must
		// be visible.
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_view).getVisibility());
		return info;
	}
}
