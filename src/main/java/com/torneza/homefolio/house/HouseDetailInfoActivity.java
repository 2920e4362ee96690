/*
 * Shows the full detail of one house. onCreate starts loader 0, whose URI is second-hand or rental
 * according to the isDeal preference. loadFinished swaps the loading panel for the content panel
 * or the no-data panel. initData fills a sorted image pager, the price and attribute rows, the tag
 * badges and a static map, and keeps the detail in data for the click handlers that open the
 * gallery and the map. The share menu item builds its content from the list entry passed as
 * "info", not from the loaded detail, and the static formatters and image sorter need only a
 * Context or a list.
 */
package com.torneza.homefolio.house;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.adapter.GalleryCommonAdapter;
import com.torneza.async.HouseDetailInfoLoader;
import com.torneza.base.BaseLoadActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.setting.MortgageCalcActivity;
import com.torneza.structure.HouseImageInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.HouseViewResultDocsInfo;
import com.torneza.structure.HouseViewResultInfo;
import com.torneza.structure.ShareContent;
import com.torneza.structure.UserInfo;
import com.torneza.util.DecimalUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.ShareUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.view.PagerBrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HouseDetailInfoActivity extends BaseLoadActivity<HouseViewResultInfo>{
	/**
	 * Shared by the pager, the map view and the static map request, so the map image is fetched at
	 * the size it is shown.
	 */
	private int imgHeight;
	/**
	 * Null until a successful load calls initData; the map click checks for that before reading
	 * coordinates.
	 */
	private HouseViewResultDocsInfo data;
	private HouseResultList houseInfo;
	/**
	 * Read once when the activity object is built; shareEvent takes the agent name and mobile from
	 * it.
	 */
	private UserInfo user = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
	
	private TextView tv_house_price_unit, tv_house_price, tv_house_type, tv_house_area, tv_house_unit_price, tv_house_down_payment, tv_house_monthly_payment, tv_house_floor, tv_house_fitment,
			tv_house_finish_year, tv_house_orientation, tv_house_model, tv_house_code;
	
	private TextView tv_tag_school, tv_tag_anytime_see, tv_tag_exclusive, tv_tag_full_five_years, tv_tag_unique;
	
	private LinearLayout ll_loading, ll_no_date, ll_view, ll_house_deal_info;
	private PagerBrowser imageBrowser;
	private ImageView iv_house_location;
	private MenuItem menu_share;
	@Override
	protected void initIntentData(Bundle extras) {
		houseInfo = (HouseResultList) extras.getSerializable("info");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_info);
		init();
		// houseInfo must be present, since its resblockName sets the title before any load.
		mActionBar.setTitle(Tools.trim(houseInfo.resblockName));
		// The loading panel comes up before the loader starts, so the content and no-data panels
		// stay hidden until loadFinished runs.
		resetLoadingView(true);
		// No args are passed; onCreateLoader builds the URI from houseInfo alone.
		getSupportLoaderManager().restartLoader(0, null, this);
		findViewById(R.id.iv_calc).setOnClickListener(this);
	}
	
	private void init(){
		ll_view = (LinearLayout) findViewById(R.id.ll_view);
		ll_no_date = (LinearLayout) findViewById(R.id.ll_no_date);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_house_deal_info = (LinearLayout) findViewById(R.id.ll_house_deal_info);
		imageBrowser = (PagerBrowser) findViewById(R.id.browser);

		tv_house_price_unit = (TextView) findViewById(R.id.tv_house_price_unit);
		tv_house_price = (TextView) findViewById(R.id.tv_house_price);
		tv_house_type = (TextView) findViewById(R.id.tv_house_type);
		tv_house_area = (TextView) findViewById(R.id.tv_house_area);
		tv_house_unit_price = (TextView) findViewById(R.id.tv_house_unit_price);
		tv_house_down_payment = (TextView) findViewById(R.id.tv_house_down_payment);
		tv_house_monthly_payment = (TextView) findViewById(R.id.tv_house_monthly_payment);
		tv_house_floor = (TextView) findViewById(R.id.tv_house_floor);
		tv_house_fitment = (TextView) findViewById(R.id.tv_house_fitment);
		tv_house_finish_year = (TextView) findViewById(R.id.tv_house_finish_year);
		tv_house_orientation = (TextView) findViewById(R.id.tv_house_orientation);
		tv_house_model = (TextView) findViewById(R.id.tv_house_model);
		tv_house_code = (TextView) findViewById(R.id.tv_house_code);
		
		tv_tag_school = (TextView) findViewById(R.id.tv_tag_school);
		tv_tag_anytime_see = (TextView) findViewById(R.id.tv_tag_anytime_see);
		tv_tag_exclusive = (TextView) findViewById(R.id.tv_tag_exclusive);
		tv_tag_full_five_years = (TextView) findViewById(R.id.tv_tag_full_five_years);
		tv_tag_unique = (TextView) findViewById(R.id.tv_tag_unique);

		iv_house_location = (ImageView) findViewById(R.id.iv_house_location);
		// Height is screen width divided by 1.33 and truncated, e.g. a width of 1080 gives 812.
		imgHeight = (int) (screenWidth / 1.33);
		// One LayoutParams instance is set on both views, giving them the same full width and
		// imgHeight height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
		imageBrowser.setLayoutParams(params);
		iv_house_location.setLayoutParams(params);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item is kept so menuListener can recognise it by identity.
		menu_share = menu.add(R.string.btn_share).setIcon(R.drawable.btn_share);
		MenuItemCompat.setShowAsAction(menu_share, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic: // 查看大图
			// Clicks come from the gallery adapter set in initData; the list is already sorted,
			// and the current pager index makes the gallery open on the same picture.
			if (data.picture_list != null && data.picture_list.size() > 0) {
				List<String> imagePaths = new ArrayList<String>();
				for (int i = 0; i < data.picture_list.size(); i++) {
					imagePaths.add(data.picture_list.get(i).url);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("pageIndex", imageBrowser.getPagerIndex());
				bundle.putStringArrayList("data", (ArrayList<String>) imagePaths);
				goToOthers(GalleryActivity.class, bundle);
			}
			break;
		case R.id.iv_calc:
			goToOthers(MortgageCalcActivity.class);
			break;
		case R.id.iv_house_location:
			if (data != null) {
				Bundle bundle = new Bundle();
				// The two baidu coordinate fields are passed unchanged to the map screen.
				bundle.putDouble("longitude", data.baidu_lo);
				bundle.putDouble("latitude", data.baidu_la);
				goToOthers(HouseMapViewActivity.class, bundle);
			}
			break;
		}
	}
	
	@Override
	public void menuListener(MenuItem item) {
		if(item == menu_share){
			shareEvent(houseInfo);
		}
	}

	private void initData(HouseViewResultDocsInfo data) {
		this.data = data;
		// Pictures are sorted in place by getHouseImage before their URLs are collected, so pager
		// and gallery follow the sort order; with no pictures the pager gets no adapter and keeps
		// its background.
		if (data.picture_list != null && data.picture_list.size() > 0) {
			data.picture_list = getHouseImage(data.picture_list);
			List<String> imagePaths = new ArrayList<String>();
			for (int i = 0; i < data.picture_list.size(); i++) {
				imagePaths.add(data.picture_list.get(i).url);
			}
			imageBrowser.setBackgroundColor(Color.TRANSPARENT);
			GalleryCommonAdapter adapter = new GalleryCommonAdapter(imagePaths);
			adapter.setOnClickListener(this);
			imageBrowser.setPagerAdapter(adapter, imagePaths.size());
			imageBrowser.setPagerPrompt(data.title);
		}

		// isDeal chooses second-hand formatting with the deal rows, or rental formatting with the
		// deal rows hidden and a rent label; onCreateLoader reads the same flag to pick the URI.
		if(MyApplication.getInstance().sharedPreferencesFactory.isDeal()){
			tv_house_price.setText(getSecondHandHousePrice(this, data.price));
			tv_house_unit_price.setText(new StringBuilder().append(Math.round(data.unit_price))
					.append(getString(R.string.hosue_view_unit_price)).toString());
			tv_house_down_payment.setText(getSecondHandDownPrice(this, data.down_payment));
			tv_house_monthly_payment.setText(new StringBuilder().append(Math.round(data.monthly_payment))
					.append(getString(R.string.house_unit_prices_unit)).toString());
		}else{
			ll_house_deal_info.setVisibility(View.GONE);
			tv_house_price_unit.setText(R.string.house_price_rent_prompt);
			tv_house_price.setText(getRentalHousePrice(this, data.price));
		}
		tv_house_type.setText(new StringBuilder().append(data.blueprint_bedroom_num).append(getString(R.string.house_view_room)).toString());
		// The int cast truncates the area, so 89.9 shows as 89.
		tv_house_area.setText(new StringBuilder().append((int)data.area).append(getString(R.string.house_list_filter_area_unit)).toString());
		tv_house_floor.setText(Tools.trim(data.floor_state));
		tv_house_fitment.setText(Tools.trim(data.decoration));
		tv_house_finish_year.setText(new StringBuilder().append(Tools.trim(data.building_finish_year)).append(getString(R.string.hosue_view_finish_year)).toString());
		tv_house_orientation.setText(Tools.trim(data.orientation));
		tv_house_model.setText(Tools.trim(data.building_type));
		tv_house_code.setText(Tools.trim(data.house_code));
		
		initTagData(data);

		// The static map is requested at screenWidth by imgHeight, matching the view size set in
		// init.
		imageLoader.displayImage(UriUtil.getUriStaticMap(data.baidu_lo, data.baidu_la, screenWidth, imgHeight), iv_house_location,
				MyApplication.getInstance().imageOptions);
		iv_house_location.setOnClickListener(this);
	}
	
	private void initTagData(HouseViewResultDocsInfo item){
		// With a null or empty tag list the badges keep their layout visibility; otherwise each
		// badge shows only when its tag string is in the list.
		if(item.tags != null && item.tags.size() > 0){
			tv_tag_school.setVisibility(item.tags.contains("is_school_house") ? View.VISIBLE : View.GONE);
			tv_tag_anytime_see.setVisibility(item.tags.contains("is_key") ? View.VISIBLE : View.GONE);
			tv_tag_exclusive.setVisibility(item.tags.contains("is_quick_acting") ? View.VISIBLE : View.GONE);
			tv_tag_full_five_years.setVisibility(item.tags.contains("is_sales_tax") ? View.VISIBLE : View.GONE);
			tv_tag_unique.setVisibility(item.tags.contains("is_sole") ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void loadFinished(int action, HouseViewResultInfo result) {
		// The loading panel is hidden on every outcome; content shows only when errno is 0 and
		// data is non-null, otherwise the no-data panel.
		resetLoadingView(false);
		if (result != null) {
			if (result.errno == 0 && result.data != null) {
				resetLoadedView(true);
				initData(result.data);
			} else {
				resetLoadedView(false);
			}
		} else {
			resetLoadedView(false);
		}
	}

	@Override
	public Loader<HouseViewResultInfo> onCreateLoader(int id, Bundle args) {
		// Both branches use houseCode from the passed list entry.
		return new HouseDetailInfoLoader(this, MyApplication.getInstance().sharedPreferencesFactory.isDeal()
				? UriUtil.getUriSecondHandHouseDetail(houseInfo.houseCode) : UriUtil.getUriRentalHouseDetail(houseInfo.houseCode), BaseParams.getInstance()
				.getBaseLianjiaParams());
	}
	
	private void resetLoadingView(boolean isLoading) {
		if (isLoading) {
			ll_loading.setVisibility(View.VISIBLE);
			ll_view.setVisibility(View.GONE);
			ll_no_date.setVisibility(View.GONE);
		} else {
			ll_loading.setVisibility(View.GONE);
		}
	}
	
	private void resetLoadedView(boolean isLoaded) {
		if (isLoaded) {
			ll_view.setVisibility(View.VISIBLE);
			ll_no_date.setVisibility(View.GONE);
		} else {
			ll_no_date.setVisibility(View.VISIBLE);
			ll_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 分享
	 */
	protected void shareEvent(HouseResultList item) {
		ShareContent shareContent = new ShareContent();
		shareContent.agentName = user.employeeName;
		shareContent.area = item.buildSize;
		shareContent.community = item.resblockName;
		shareContent.phone = user.mobile;
		// Rent is rounded to the nearest whole number.
		shareContent.rentPrice = Math.round(item.rentMonthPrice);
		
		// Room and hall counts are taken only when the split on "-" yields at least three parts,
		// e.g. "3-2-1" gives roomType from 3 and 2 with roomNum 3 and hallNum 2, while "3-2"
		// formats roomType with "0" and "0" and leaves the counts unset.
		String[] arrHouseType = item.houseType.split("-");
		if(arrHouseType != null && arrHouseType.length > 2){
			shareContent.roomType = Tools.getReleaseString(getString(R.string.house_type), 
					arrHouseType[0], arrHouseType[1]);
			shareContent.roomNum = DynamicUtil.stringToInteger(arrHouseType[0]);
			shareContent.hallNum = DynamicUtil.stringToInteger(arrHouseType[1]);
		}else {
			shareContent.roomType = Tools.getReleaseString(getString(R.string.house_type), 
					"0", "0");
		}
		
		shareContent.totalPrice = Double.valueOf(DecimalUtil.floor(item.totalPrices, 1));
		// Unit price is scaled before rounding, e.g. 5.6 becomes 56000.
		shareContent.unitPrice = Math.round(item.unitPrice * 10000);
		shareContent.titleImg = item.titleImgUrl;
		shareContent.houseId = item.houseCode;
		// userId comes from the stored base user info, while user supplies only name and phone.
		shareContent.userId = MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().userCode;
		shareContent.orientation = item.orientation;
		sendShare(shareContent);
	}
	
	private void sendShare(ShareContent shareContent) {
		ShareUtil.share(this, shareContent);
	}
	
	/** 
	 * 获取房源图片，按照客厅、户型、卧室、厨房、卫生间、小区、其它的顺序
	 * @param data 
	 * */
	public static  List<HouseImageInfo> getHouseImage(List<HouseImageInfo> data){
		// A null or empty list returns null, not an empty list; otherwise the same list is sorted
		// in place and returned.
		if(data != null && data.size() > 0 ){
			HouseImageInfo item;
			for (int i = 0; i < data.size(); i++) {
				item =  data.get(i);
				if("hall".equals(item.type)){
					// isFirstHall scans the whole list for an item already at 1, so the first hall
					// gets 1 and later halls get 3; this relies on no item arriving with sort 1
					// already set. E.g. hall, bedroom, blueprint, hall sorts to hall 1, blueprint
					// 2, hall 3, bedroom 4.
					if(isFirstHall(data)){
						item.sort = 1;
					}else{
						item.sort = 3;
					}
				}else if("blueprint".equals(item.type)){
					item.sort = 2;
				}else if("bedroom".equals(item.type)){
					item.sort = 4;
				}else if("kitchen".equals(item.type)){
					item.sort = 5;
				}else if("bathroom".equals(item.type)){
					item.sort = 6;
				}else if("outdoor_scene".equals(item.type)){
					item.sort = 7;
				}else{
					item.sort = 8;
				}
			}
			
			Comparator<HouseImageInfo> comparator = new Comparator<HouseImageInfo>(){ 
			@Override
					public int compare(HouseImageInfo lhs, HouseImageInfo rhs) { 
						// Collections.sort is stable, so images with the same sort value, such as
						// two bedrooms, keep their original relative order.
						return lhs.sort < rhs.sort ? -1 : lhs.sort > rhs.sort ? 1 : 0;
					} 
				}; 
		Collections.sort(data, comparator);
		}else{
			data = null;
		}
			
		
		return data;
	}
	
	private static boolean isFirstHall(  List<HouseImageInfo> data){
		// True when no item yet has sort 1, including items that have not been assigned in this
		// pass.
		boolean first = true;
		HouseImageInfo item;
		for (int i = 0; i < data.size(); i++) {
			item = data.get(i);
			if(item.sort == 1){
				first = false;
				break;
			}
		}
		return first;
	}
	
	/**
	 * Three ranges. Below 10000 the value is rounded whole with the unit-price string. From 10000
	 * it is divided by 10000 and rounded whole with the total-price unit, e.g. 2500000 gives 250.
	 * If that quotient exceeds 10000, it is divided again and rounded to two decimals with the big
	 * unit, e.g. 1234000000 gives 12.34.
	 */
	public static String getSecondHandHousePrice(Context context, double totalPrice) {
		String priceData;
		if (totalPrice >= 10000) {
			double scaled = totalPrice / 10000;
			if (scaled > 10000) {
				double price = Math.round(scaled / 10000 * 100) / 100.0;
				// A whole result drops the decimal part, e.g. 15.0 prints as 15 while 12.34 prints
				// unchanged.
				if (price - (int) price == 0) {
					priceData = new StringBuilder().append((int) price)
							.append(context.getString(R.string.house_total_prices_unit_big))
							.toString();
				} else {
					priceData = new StringBuilder().append(price)
							.append(context.getString(R.string.house_total_prices_unit_big))
							.toString();
				}
			} else {
				priceData = new StringBuilder().append(Math.round(scaled))
						.append(context.getString(R.string.house_total_prices_unit))
						.toString();
			}
		} else {
			priceData = new StringBuilder().append(Math.round(totalPrice)).append(
					context.getString(R.string.house_unit_prices_unit)).toString();
		}
		return priceData;
	}
	
	public static String getRentalHousePrice(Context context, double rentPrice) {
		String priceData;
		if (rentPrice > 10000) {
			// Only values strictly above 10000 switch to the big unit, rounded to two decimals,
			// e.g. 12500 gives 1.25 and 20000 gives 2. Exactly 10000 stays in the other branch and
			// prints 10000.
			double price = Math.round(rentPrice / 10000 * 100) / 100.0;
			if (price - (int) price == 0) {
				priceData = new StringBuilder().append((int) price)
						.append(context.getString(R.string.dynamic_house_price_unit_big))
						.toString();
			} else {
				priceData = new StringBuilder().append(price)
						.append(context.getString(R.string.dynamic_house_price_unit_big))
						.toString();
			}
		} else {
			priceData = new StringBuilder().append(Math.round(rentPrice)).append(context.getString(R.string.dynamic_house_price_unit)).toString();
		}
		return priceData;
	}
	
	/** 单位万 */
	public static String getSecondHandDownPrice(Context context, double downPrice) {
		String priceData;
		if (downPrice >= 10000) {
			// From 10000 up, the value is divided by 10000 and rounded to one decimal, e.g. 853000
			// gives 85.3 and 800000 gives 80. Smaller values are rounded whole with the unit-price
			// string.
			double price = Math.round(downPrice / 10000 * 10) / 10.0;
			if (price - (int) price == 0) {
				priceData = new StringBuilder().append((int) price)
						.append(context.getString(R.string.house_total_prices_unit))
						.toString();
			} else {
				priceData = new StringBuilder().append(price)
						.append(context.getString(R.string.house_total_prices_unit))
						.toString();
			}
		} else {
			priceData = new StringBuilder().append(Math.round(downPrice)).append(context.getString(R.string.house_unit_prices_unit)).toString();
		}
		return priceData;
	}
}
