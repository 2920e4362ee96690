/*
 * Shows one house listing, first filled from the HouseResultList passed in the intent and then
 * refilled once the detail loader returns a HouseDetailResultInfo, which also replaces houseInfo.
 * A grid of nine function cells, built from the parallel FUNCTION and FUNCTION_ICON arrays, sends
 * each tap to another activity, a dialog or a background task. The attention, property address and
 * holder tasks report back through listener fields. Each listener dismisses the shared progress
 * bar, and the property and holder listeners cache their results so later taps open the dialog
 * without a new request. The deal flag in shared preferences switches price text and flags between
 * a rent layout and a sale layout. Back navigation hands the current houseInfo to backForResult
 * under the "info" key.
 */
package com.torneza.homefolio.house;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.async.HouseAttentionTask;
import com.torneza.async.HouseDetailLoader;
import com.torneza.async.HouseHolderTask;
import com.torneza.async.PropertyAddressTask;
import com.torneza.base.BaseLoadActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.dialog.HouseLookTimeDialog;
import com.torneza.dialog.HouseRolerDialog;
import com.torneza.dialog.PropertyAddressDialog;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.HouseDetailRequestInfo;
import com.torneza.structure.HouseDetailResultInfo;
import com.torneza.structure.HouseHolderResultInfo;
import com.torneza.structure.HousePropertyResultInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.ShareContent;
import com.torneza.structure.UserInfo;
import com.torneza.util.ContactUtil;
import com.torneza.util.DecimalUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.ShareUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.torneza.view.MyGridLayout;

import java.io.Serializable;

public class HouseDetailActivity extends BaseLoadActivity<HouseDetailResultInfo> implements MyGridLayout.GridAdatper, MyGridLayout.OnItemClickListener {
	/**
	 * Read once when the activity instance is built; used for the holder check in the look-time
	 * dialog and for the agent fields of a share.
	 */
	private UserInfo user=MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
	private TextView tv_see_house_date;
	/**
	 * Starts as the intent's object and is replaced by the loaded detail in loadFinished. Every
	 * outgoing bundle carries it under "info".
	 */
	private HouseResultList houseInfo;
	/**
	 * Null until the loader returns a result of 1; seeHouseRecord does nothing while it is null,
	 * and grid cell 2 passes it on as it is.
	 */
	private HouseDetailResultInfo houseDetail;
	/**
	 * Cached after the first successful property request, so propertyAddressEvent shows the dialog
	 * directly from then on.
	 */
	private HousePropertyResultInfo houseProperty;
	/**
	 * Cached after the first successful holder request; showRoler only starts a new request while
	 * this is null.
	 */
	private HouseHolderResultInfo holderData;
	private ImageView iv_house_icon;
	private ImageView iv_attention;
	private TextView tv_house_code;
	private TextView tv_house_name;
	private TextView tv_house_attention_count;
	private TextView tv_house_info;
	private TextView tv_house_unit_price;
	private TextView tv_house_type;
	private TextView tv_house_flag_1;
	private TextView tv_house_flag_2;
	private TextView tv_house_flag_3;
	private TextView tv_house_flag_4;
	private TextView tv_house_flag_5;
	private TextView tv_house_flag_6;
	private RelativeLayout rl_house_icon;
	/**
	 * Null until onCreateOptionsMenu runs, which is why resetAttentionView guards each use.
	 */
	private MenuItem menu_attention;
	private HouseAttentionTask attentionTask;
	private PropertyAddressTask propertyAddressTask;
	private HouseHolderTask holderTask;
	private MyGridLayout gl_fuction;
	/**
	 * The position of a string here is the index that onItemClick switches on. For example, index
	 * 5 starts the owner or property flow and index 8 shares, so reordering this array changes
	 * which action each cell triggers.
	 */
	private static final int[] FUNCTION = { R.string.house_detail_info, 
		R.string.house_detail_dynamic_follow,R.string.tab_dynamic,
		R.string.house_list_menu_all_look,R.string.house_detail_dynamic_mine_look,
		R.string.house_owner,R.string.house_ruler,R.string.house_matching_customer,
		R.string.btn_share
	};
	/**
	 * Must match FUNCTION in length and order, because getView reads both arrays with the same
	 * index while getCount uses only FUNCTION.length.
	 */
	private static final int[] FUNCTION_ICON = { 
		R.drawable.icon_detail, R.drawable.icon_follow_up,R.drawable.icon_dynamic,
		R.drawable.icon_workmate_guide_seen, R.drawable.icon_my_guide_seen,
		R.drawable.icon_owner,R.drawable.icon_ruler,R.drawable.icon_matching_customer,
		R.drawable.icon_house_share
	}; 
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// The same "info" key is used for every bundle this activity sends out or returns.
		houseInfo = (HouseResultList) bundle.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail);

		// init must run before initData, because initData writes into the views that init looks
		// up.
		init();
		initData(houseInfo);
		
		findViewById(R.id.ll_see_house_record).setOnClickListener(this);
		rl_house_icon.setOnClickListener(this);
		gl_fuction.setGridAdapter(this);
		gl_fuction.setOnItemClickListener(this);
		// Loader id 0; onCreateLoader builds the request from houseInfo.id, and the loaded detail
		// is applied in loadFinished.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	private void init() {
		rl_house_icon=(RelativeLayout) findViewById(R.id.rl_house_icon);
		iv_house_icon = (ImageView) findViewById(R.id.iv_house_icon);
		iv_attention=(ImageView) findViewById(R.id.iv_attention);
		tv_house_code = (TextView) findViewById(R.id.tv_house_code);
		tv_house_name = (TextView) findViewById(R.id.tv_house_name);
		tv_house_attention_count = (TextView) findViewById(R.id.tv_house_attention_count);
		tv_house_info = (TextView) findViewById(R.id.tv_house_info);
		tv_house_unit_price = (TextView) findViewById(R.id.tv_house_unit_price);
		tv_house_type = (TextView) findViewById(R.id.tv_house_type);
		tv_house_flag_1 = (TextView) findViewById(R.id.tv_house_flag_1);
		tv_house_flag_2 = (TextView) findViewById(R.id.tv_house_flag_2);
		tv_house_flag_3 = (TextView) findViewById(R.id.tv_house_flag_3);
		tv_house_flag_4 = (TextView) findViewById(R.id.tv_house_flag_4);
		tv_house_flag_5 = (TextView) findViewById(R.id.tv_house_flag_5);
		tv_house_flag_6 = (TextView) findViewById(R.id.tv_house_flag_6);
		tv_see_house_date = (TextView) findViewById(R.id.tv_see_house_date);
		gl_fuction = (MyGridLayout) findViewById(R.id.gl_fuction);
		
		// The icon area takes half the screen width and keeps the list picture's aspect ratio. For
		// example, a width of 1080 gives 540, and dimens of 150 and 200 give 540 * 150 / 200 =
		// 405. The multiplication comes first so that integer division does not truncate the ratio
		// to 0.
		int houseIconWidth = screenWidth / 2;
		int houseIconHeight = houseIconWidth * UIUtils.getDimens(R.dimen.dynamic_list_pic_height)
				/ UIUtils.getDimens(R.dimen.dynamic_list_pic_width);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(houseIconWidth, houseIconHeight);
		rl_house_icon.setLayoutParams(params);
	}

	private void initData(HouseResultList item) {
		if (item == null) {
			return;
		}
		
		mActionBar.setTitle(Tools.trim(item.resblockName));
		// With an alias, the title puts it in full-width parentheses, while the name view below
		// uses ASCII parentheses.
		if (!Tools.isEmpty(item.houseAlias)) {
			mActionBar.setTitle(Tools.trim(item.resblockName) + "（" + Tools.trim(item.houseAlias) + "）");
		}
		imageLoader.displayImage(Tools.trim(item.titleImgUrl), iv_house_icon,
				MyApplication.getInstance().imageOptions);
		tv_house_code.setText(Tools.trim(item.houseCode));
		tv_house_name.setText(Tools.trim(item.resblockName));
		if (!Tools.isEmpty(item.houseAlias)) {
			tv_house_name.append("(" + item.houseAlias + ")");
		}
		StringBuffer houseInfo = new StringBuffer();
		StringBuffer houseUnitPrice = new StringBuffer();
		// Rent mode shows the monthly rent rounded and the size floored to two decimals. Sale mode
		// shows the total floored to one decimal plus the size, and a unit price of total * 10000
		// / size rounded. For example, 350 and 87.5 give 3500000 / 87.5 = 40000.
		if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			houseInfo.append(Math.round(item.rentMonthPrice)).append(UIUtils.getString(R.string.dynamic_house_price_unit));
			houseUnitPrice.append(DecimalUtil.floor(item.buildSize, 2)).append(getString(R.string.house_build_size_unit));
		}else {
			houseInfo.append(DecimalUtil.floor(item.totalPrices, 1)).append(UIUtils.getString(R.string.house_total_prices_unit))
			.append(",").append(DecimalUtil.floor(item.buildSize, 2)).append(UIUtils.getString(R.string.house_build_size_unit));
			houseUnitPrice.append(Math.round(item.totalPrices * 10000.0 / item.buildSize))
			.append(getString(R.string.house_unit_prices_unit)).append("/")
			.append(getString(R.string.house_build_size_unit));
		}
		tv_house_info.setText(houseInfo.toString());
		tv_house_unit_price.setText(houseUnitPrice.toString());
		tv_house_type.setText(Tools.trim(item.houseType) + "," + Tools.trim(item.orientation));
		// Flags and the attention count also depend on item, so both are redone each time initData
		// runs, including after a load.
		initFlags(item);
		resetAttentionView(item);
	}

	private void initFlags(HouseResultList houseResultList) {
		// Rent mode fills flags 1 to 3 from key, heating text and school district, and hides flags
		// 4 and 5.
		if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			if ("1".equals(houseResultList.isKey)) {
				tv_house_flag_1.setText(UIUtils.getString(R.string.house_list_filter_key));
				tv_house_flag_1.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_1.setVisibility(View.GONE);
			}
			if (!Tools.isEmpty(houseResultList.heating)) {
				tv_house_flag_2.setText(houseResultList.heating);
				tv_house_flag_2.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_2.setVisibility(View.GONE);
			}
			if ("1".equals(houseResultList.isSchoolDistrict)) {
				tv_house_flag_3.setText(UIUtils.getString(R.string.house_list_school_district));
				tv_house_flag_3.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_3.setVisibility(View.GONE);
			}
			tv_house_flag_4.setVisibility(View.GONE);
			tv_house_flag_5.setVisibility(View.GONE);
		}else {
			if ("1".equals(houseResultList.isQuickActing)) {
				tv_house_flag_1.setText(UIUtils.getString(R.string.house_list_filter_speed_pin));
				tv_house_flag_1.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_1.setVisibility(View.GONE);
			}
			if ("1".equals(houseResultList.isHasShow)) {
				tv_house_flag_2.setText(UIUtils.getString(R.string.house_detail_flag_looked));
				tv_house_flag_2.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_2.setVisibility(View.GONE);
			}
			if ("1".equals(houseResultList.isKey)) {
				tv_house_flag_3.setText(UIUtils.getString(R.string.house_list_filter_key));
				tv_house_flag_3.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_3.setVisibility(View.GONE);
			}
			// The checks run in order, so both fields being "0" wins over either alone. For
			// example, isSalesTax "0" with isSole "1" shows house_list_filter_full_five, and both
			// "1" hide the flag.
			if ("0".equals(houseResultList.isSalesTax) && "0".equals(houseResultList.isSole)) {
				tv_house_flag_4.setText(UIUtils.getString(R.string.house_detail_flag_tax_exemption));
				tv_house_flag_4.setVisibility(View.VISIBLE);
			}else if ("0".equals(houseResultList.isSalesTax)) {
				tv_house_flag_4.setText(UIUtils.getString(R.string.house_list_filter_full_five));
				tv_house_flag_4.setVisibility(View.VISIBLE);
			}else if ("0".equals(houseResultList.isSole)) {
				tv_house_flag_4.setText(UIUtils.getString(R.string.house_list_filter_only));
				tv_house_flag_4.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_4.setVisibility(View.GONE);
			}
			if ("1".equals(houseResultList.isSchoolDistrict)) {
				tv_house_flag_5.setText(UIUtils.getString(R.string.house_list_school_district));
				tv_house_flag_5.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_5.setVisibility(View.GONE);
			}
			if ("1".equals(houseResultList.isFocus)) {
				tv_house_flag_6.setText(UIUtils.getString(R.string.house_list_filter_focus));
				tv_house_flag_6.setVisibility(View.VISIBLE);
			}else {
				tv_house_flag_6.setVisibility(View.GONE);
			}
		}
	}

	private void initLookTime(HouseDetailResultInfo houseDetail) {
		// Keys take priority over listed look times, the same order seeHouseRecord uses. Only the
		// first CanLook is shown, as "date start-end", and with neither list the unknown text is
		// shown.
		if (houseDetail.listkeys != null && houseDetail.listkeys.size() > 0) {
			tv_see_house_date.setText(R.string.house_detail_look_time_anytime);
		}else if(houseDetail.canLooks != null && houseDetail.canLooks.size() > 0){
			HouseDetailResultInfo.CanLook canLook = houseDetail.canLooks.get(0);
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append(canLook.lookDate).append(" ").append(canLook.startTime).append("-")
					.append(canLook.endTime);
			tv_see_house_date.setText(strBuffer.toString());
		}else {
			tv_see_house_date.setText(R.string.house_detail_more_property_unknown);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu may be created before or after initData has run. resetAttentionView therefore
		// checks menu_attention for null, and the title starts from the current isMyAttention.
		menu_attention = menu.add("1".equals(houseInfo.isMyAttention) ? R.string.house_detail_more_cancel_attention
				: R.string.house_detail_more_add_attention);
		// Kept in the action bar itself so the toggle is always one tap away.
		MenuItemCompat.setShowAsAction(menu_attention, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void menuListener(MenuItem item) {
		// Compared by identity with the item stored in onCreateOptionsMenu, since that item was
		// added without an id.
		if (item == menu_attention) {
			goToAttention();
		}
	}

	@Override
	public void initBackButton() {
		// Returns houseInfo with request code 1, so the caller receives any attention change made
		// here.
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", houseInfo);
		backForResult(null,bundle,1);
	}
	
	@Override
	public void onBackPressed() {
		// Hardware back goes through the same path as the action bar back button, and
		// super.onBackPressed is not called.
		initBackButton();
	}

	@Override
	protected void onDestroy() {
		// Each field holds only the most recent task of its kind and is cancelled only if it was
		// ever created.
		if (attentionTask != null) {
			attentionTask.cancel(true);
		}
		if (propertyAddressTask != null) {
			propertyAddressTask.cancel(true);
		}
		if (holderTask != null) {
			holderTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_house_icon:
			goToOthers(HouseDetailInfoActivity.class, getIntentBundle());
			break;
		case R.id.ll_see_house_record:
			seeHouseRecord();
			break;
		default:
			break;
		}
	}

	private void seeHouseRecord() {	
		if (houseDetail != null) {
			// With a key, a dialog opens on the first key entry. With listed look times, the whole
			// list goes to HouseLookTimeInfoActivity. With neither, the user gets the option to
			// publish look times.
			if (houseDetail.listkeys != null && houseDetail.listkeys.size() > 0) {
				HouseDetailResultInfo.Keyform keyform = houseDetail.listkeys.get(0);
				HouseLookTimeDialog dialog = new HouseLookTimeDialog(this, keyform, houseDetail, rolerItemListener);
				dialog.show();
			}else if(houseDetail.canLooks != null && houseDetail.canLooks.size() > 0){
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", houseInfo);
				bundle.putSerializable("data", (Serializable) houseDetail.canLooks);
				goToOthers(HouseLookTimeInfoActivity.class, bundle);
			}else {
				showHouseLookTimeFunctionDialog();
			}
		}
	}
	
	private void showHouseLookTimeFunctionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.house_look_time_prompt);
		builder.setItems(R.array.house_detail_function, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the first entry of house_detail_function has an action; any other entry
				// just closes the dialog.
				switch (which) {
				case 0:
					// Only the house's holder may publish look times; anyone else gets the
					// house_holder prompt.
					if (user.userId == houseInfo.holderId) {
						goToOthers(PublishCanSeeActivity.class, getIntentBundle());
					}else {
						showPrompt(R.string.house_holder);
					}
					break;

				default:
					break;
				}
			}
		});
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private OnPostResultListener<BaseResult> attentionListener = new OnPostResultListener<BaseResult>() {

		@Override
		public void onPostResult(BaseResult result) {
			// Dismissed before the null check so the spinner closes even when no result arrives.
			mProgressBar.dismiss();
			if (result != null) {
				// On success the local state flips and the count moves by one. For example, "1"
				// with 5 becomes "0" with 4. The server message is shown in both the success and
				// the failure case.
				if (result.result == 1) {
					if ("1".equals(houseInfo.isMyAttention)) {
						houseInfo.isMyAttention = "0";
						houseInfo.attentionCount = houseInfo.attentionCount - 1;
					}else {
						houseInfo.isMyAttention = "1";
						houseInfo.attentionCount = houseInfo.attentionCount + 1;
					}
					resetAttentionView(houseInfo);
				}
				ToastUtil.toast(result.getResultMessage());
			}
		}
	};
	private void goToAttention() {
		mProgressBar.show();
		HouseDetailRequestInfo requestInfo = new HouseDetailRequestInfo();
		// The endpoint is chosen from the current isMyAttention, which attentionListener flips
		// only after the server reports success.
		requestInfo.houseDelId = houseInfo.id;
		attentionTask = new HouseAttentionTask(requestInfo, attentionListener);
		attentionTask.execute("1".equals(houseInfo.isMyAttention) ?UriUtil.getUriHouseCancelAttention():UriUtil.getUriHouseSetAttention());
	}
	
	private Bundle getIntentBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", houseInfo);
		return bundle;
	}
	
	@Override
	public void onItemClick(View v, int index) {
		switch (index) {
		case 0:
			goToOthers(HouseDetailInfoActivity.class, getIntentBundle());
			break;
		case 1:
			goToOthers(HouseFollowUpActivity.class, getIntentBundle());
			break;
		case 2:
			Bundle bundle = getIntentBundle();
			// Passes the loaded detail, which is null if the loader has not succeeded yet.
			bundle.putSerializable("data", houseDetail);
			goToOthers(HouseDetailDynamicActivity.class, bundle);
			break;
		case 3:
			goToOthers(HouseWorkmateGuideSeenActivity.class, getIntentBundle());
			break;
		case 4:
			goToOthers(HouseMyGuideSeenActivity.class, getIntentBundle());
			break;
		case 5:
			// An invalid house only shows a toast. A special house fetches holder data, and its
			// result opens the role dialog through holderListener. Any other house opens the
			// property address dialog.
			if ("1".equals(houseInfo.isInvalid)) {
				ToastUtil.toast(R.string.house_invalid);
			}else if("1".equals(houseInfo.isEspecial)){
				mProgressBar.show();
				holderTask = new HouseHolderTask(holderListener);
				holderTask.execute(UriUtil.getUriHouseHolder(houseInfo.id));
			}else {
				propertyAddressEvent(houseInfo);
			}
			break;
		case 6:
			showRoler();
			break;
		case 7:
			goToOthers(HouseMatchingCustomerActivity.class, getIntentBundle());
			break;
		case 8:
			shareEvent(houseInfo);
			break;

		default:
			break;
		}
	}
	
	private void showRoler(){
		// The first tap requests the holder, and holderListener caches the result and opens the
		// dialog; later taps reuse holderData.
		if (holderData == null) {
			mProgressBar.show();
			holderTask = new HouseHolderTask(holderListener);
			holderTask.execute(UriUtil.getUriHouseHolder(houseInfo.id));
		}else {
			HouseRolerDialog dialog = new HouseRolerDialog(this, holderData, houseDetail, rolerItemListener);
			dialog.show();
		}
	}
	
	protected void propertyAddressEvent(HouseResultList item) {
		if (houseProperty == null) {			
			mProgressBar.show();
			propertyAddressTask = new PropertyAddressTask(propertyAddressListener);
			// The result arrives in propertyAddressListener, which caches it in houseProperty.
			propertyAddressTask.execute(UriUtil.getUriHouseProperty(item.id, "123"));
		}else {
			PropertyAddressDialog dialog = new PropertyAddressDialog(HouseDetailActivity.this, houseProperty, contactItemListener);
			dialog.show();
		}
	}
	
	private OnItemClickListener<HousePropertyResultInfo> contactItemListener = new OnItemClickListener<HousePropertyResultInfo>() {

		@Override
		public void onItemClick(int position, HousePropertyResultInfo item, View v) {
			// The tapped view decides the action: SMS and phone call use mobilePhone, and the
			// telephone icon calls homePhone.
			switch (v.getId()) {
			case R.id.iv_sms:
				ContactUtil.goToSms(HouseDetailActivity.this, item.mobilePhone, null);
				break;
			case R.id.iv_phone_call:
				ContactUtil.goToCall(HouseDetailActivity.this, item.mobilePhone, false);
				break;
			case R.id.iv_tele_call:
				ContactUtil.goToCall(HouseDetailActivity.this, item.homePhone, false);
				break;

			default:
				break;
			}
		}
	};
	
	private OnPostResultListener<HousePropertyResultInfo> propertyAddressListener = new OnPostResultListener<HousePropertyResultInfo>() {

		@Override
		public void onPostResult(HousePropertyResultInfo result) {
			mProgressBar.dismiss();
			if (result != null) {
				if (result.result == 1) {
					// Only a successful result is cached, so a failed request is retried on the
					// next tap.
					houseProperty = result;
					PropertyAddressDialog dialog = new PropertyAddressDialog(HouseDetailActivity.this, result, contactItemListener);
					dialog.show();
				}else {
					ToastUtil.toast(result.getResultMessage());
				}
			}
		}
	};
	
	private OnItemClickListener<String> rolerItemListener = new OnItemClickListener<String>() {

		@Override
		public void onItemClick(int position, String item, View v) {
			// The same string item goes to chat for the chat icon and to a phone call for any
			// other view.
			if (v.getId() == R.id.iv_maintain_chat) {
				ContactUtil.goToChatAgent(HouseDetailActivity.this, item);
			}else {
				ContactUtil.goToCall(HouseDetailActivity.this, item, false);
			}
		}
	};
	
	private OnPostResultListener<HouseHolderResultInfo> holderListener = new OnPostResultListener<HouseHolderResultInfo>() {
		
		@Override
		public void onPostResult(HouseHolderResultInfo result) {
			mProgressBar.dismiss();
			if (result != null) {
				if (result.result == 1) {
					// Cached only on success; a failure shows the server message and leaves
					// holderData null so the next tap requests again.
					holderData = result;
					 HouseRolerDialog dialog = new HouseRolerDialog(HouseDetailActivity.this, holderData, houseDetail, rolerItemListener);
					 dialog.show();
				}else {
					ToastUtil.toast(result.getResultMessage());
				}
			}
		}
	};
	
	protected void shareEvent(HouseResultList item) {
		ShareContent shareContent = new ShareContent();
		shareContent.agentName = user.employeeName;
		shareContent.area = item.buildSize;
		shareContent.community = item.resblockName;
		shareContent.phone = user.mobile;
		shareContent.rentPrice = Math.round(item.rentMonthPrice);
		// houseType is split on "-" and needs more than two parts to fill room and hall. For
		// example, "3-2-1" gives roomType built from "3" and "2", with roomNum 3 and hallNum 2.
		// Shorter values give roomType from "0" and "0" and leave roomNum and hallNum unset.
		String[] arrHouseType = item.houseType.split("-");
		if (arrHouseType != null && arrHouseType.length > 2) {
			shareContent.roomType = Tools.getReleaseString(getString(R.string.house_type), arrHouseType[0], arrHouseType[1]);
			shareContent.roomNum = DynamicUtil.stringToInteger(arrHouseType[0]);
			shareContent.hallNum = DynamicUtil.stringToInteger(arrHouseType[1]);
		}else {
			shareContent.roomType = Tools.getReleaseString(getString(R.string.house_type), "0", "0");
		}
		// The total is floored to one decimal before it is stored, matching the sale text in
		// initData.
		shareContent.totalPrice = Double.valueOf(DecimalUtil.floor(item.totalPrices, 1));
		// The unit price is scaled before it is rounded, so its fraction is kept. For example, 3.4
		// gives 34000.
		shareContent.unitPrice = Math.round(item.unitPrice * 10000);
		shareContent.titleImg = item.titleImgUrl;
		shareContent.houseId = item.houseCode;
		shareContent.userId = MyApplication.getInstance().sharedPreferencesFactory.
				getUserBaseInfo().userCode;
		shareContent.orientation = item.orientation;
		sendShare(shareContent);
	}
	
	private void sendShare(ShareContent shareContent){
		ShareUtil.share(this, shareContent);
	}

	
	@Override
	public View getView(int index) {
		// A new cell is inflated without a parent on each call, holding the icon and label at the
		// same index.
		View view=LayoutInflater.from(this).inflate(R.layout.main_house_item, null);
		ImageView iv_source=(ImageView) view.findViewById(R.id.iv_source);
		TextView tv_source=(TextView) view.findViewById(R.id.tv_source);
		iv_source.setImageResource(FUNCTION_ICON[index]);
		tv_source.setText(FUNCTION[index]);
		return view;
	}

	@Override
	public int getCount() {
		return FUNCTION.length;
	}

	private void resetAttentionView(HouseResultList item) {
		// The count text, star drawable, corner marker and menu title all follow isMyAttention, so
		// this is the single place the attention display changes.
		tv_house_attention_count.setText(String.valueOf(item.attentionCount));
		if ("1".equals(item.isMyAttention)) {
			iv_attention.setVisibility(View.VISIBLE);
			tv_house_attention_count.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.icon_star), null, null, null);
			if (menu_attention != null) {
				menu_attention.setTitle(R.string.house_detail_more_cancel_attention);
			}
		}else {
			iv_attention.setVisibility(View.GONE);
			tv_house_attention_count.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.icon_star_dark), null, null, null);
			if (menu_attention != null) {
				menu_attention.setTitle(R.string.house_detail_more_add_attention);
			}
		}
	}

	@Override
	protected void loadFinished(int action, HouseDetailResultInfo result) {
		if (result != null) {
			// A result of 1 replaces the header data; any other result only shows its message, and
			// a null result is ignored.
			if (result.result == 1) {
				houseDetail = result;
				// From here houseInfo and houseDetail are the same object, so an attention toggle
				// changes both, and the returned "info" is the loaded detail.
				houseInfo = houseDetail;
				houseInfo.resetValue(houseDetail.houseDelId, houseDetail.titlepicImg, houseDetail.createdTimeDel);
				initData(houseInfo);
				// Look time is only set from loaded data, so its text stays as the layout left it
				// until the load succeeds.
				initLookTime(houseDetail);
			}else {
				ToastUtil.toast(Tools.trim(result.resultMsg));
			}
		}
	}
	@Override
	public Loader<HouseDetailResultInfo> onCreateLoader(int loaderId, Bundle args) {
		// Uses the id from the intent's houseInfo along with the shared base parameters.
		return new HouseDetailLoader(this, UriUtil.getUriHouseDetailInfo(houseInfo.id), BaseParams.getInstance().getBaseParams());
	}
	
	/**
	 * A single-button prompt that also closes on back or on a touch outside.
	 */
	private void showPrompt(int resID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(resID);
		builder.setPositiveButton(R.string.btn_sure, null);
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
