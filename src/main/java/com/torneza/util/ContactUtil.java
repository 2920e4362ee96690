/*
 * Contact actions for an Android activity: calling, texting, chatting and sharing through a
 * separate IM app. Chat and share first pass isIMConnect, which checks permission, app install and
 * a stored IM login. Chat then runs an async task that maps a customer id or agent code to a uc_id
 * and opens the IM chat screen through an implicit intent. Some error numbers trigger reLogin,
 * which broadcasts folio and IM logout. getHouseCard builds the shared card from stored user data
 * and the deal or rent mode.
 */
package com.torneza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.torneza.async.IMAgentUcIdTask;
import com.torneza.async.IMCustomerUcIdTask;
import com.torneza.base.BaseActivity;
import com.torneza.base.plugins.IntentFactory;
import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseCardBean;
import com.torneza.structure.IMAgentUcIdResult;
import com.torneza.structure.IMCustomerUcIdResult;
import com.torneza.structure.IMLoginResultInfo;
import com.torneza.structure.ShareContent;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.UserInfo;

import java.util.Calendar;

/**
 * 联系工具类
 * 
 */
public class ContactUtil {
	/** IM应用包名 */
	public final static String IM = "com.torneza.im";

	/**
	 * 
	 * @Title: goToCall
	 * @Description: 拨打电话
	 * @param context
	 * @param teleNumber
	 * @param isCustomer
	 * @return void
	 */
	public static void goToCall(final BaseActivity context, final String teleNumber, boolean isCustomer) {
		// An empty number stops here with a toast, and no dialog is shown.
		if (Tools.isEmpty(teleNumber)) {
			ToastUtil.toast(R.string.telephone_is_null);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.prompt);
			builder.setMessage(UIUtils.getString(R.string.call_prompt) + teleNumber);
			// The call happens only after the user confirms; on customer calls the stored contact
			// time for that number is also set to now in milliseconds.
			builder.setPositiveButton(R.string.btn_call, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.goToCall(teleNumber);
					if (isCustomer) {
						// 拨打电话时将联系时间更新
						CustomerSourceTable customerSourceTable = new CustomerSourceTable(context);
						customerSourceTable.updateCalledTime(teleNumber, Calendar.getInstance().getTimeInMillis());
					}

					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			// Tapping outside the dialog cancels it, the same as the cancel button.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * 
	 * @Title: goToSms
	 * @Description: 发短信
	 * @param context
	 * @param phoneNumber
	 * @param smsContent
	 * @return void
	 */
	public static void goToSms(BaseActivity context, String phoneNumber, String smsContent) {
		// Only numbers that pass isMobileNumber reach the SMS screen; a landline gets the mismatch
		// toast.
		if (isMobileNumber(phoneNumber)) {
			context.goToSms(phoneNumber, smsContent);
		} else {
			ToastUtil.toast(R.string.phone_matching_error);
		}
	}

	/**
	 * 检测手机号是否匹配
	 * 
	 * @param phoneNum手机号
	 * @return true:已匹配 false:不匹配
	 */
	public static boolean isMobileNumber(String phoneNum) {
		boolean isMatch = false;
		if (!Tools.isEmpty(phoneNum)) {
			// The pattern accepts 11 digits starting with 13, 15, 17 or 18. After 15 any digit but
			// 4 is allowed. For example, 13812345678 matches, while 15412345678 and 1381234567 (10
			// digits) do not.
			String reg = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
			isMatch = phoneNum.matches(reg);
		}
		return isMatch;
	}

	/**
	 * 与客户聊天
	 * 
	 * @param customerID客户ID
	 */
	public static void goToChatCustomer(final BaseActivity context, final int customerID) {
		if (isIMConnect(context)) {
			// The progress bar is dismissed in the callback, but only when the activity is still
			// alive.
			context.mProgressBar.show();
			IMCustomerUcIdTask imCustomerUcIdTask = new IMCustomerUcIdTask(new OnPostResultListener<IMCustomerUcIdResult>() {

				@Override
				public void onPostResult(IMCustomerUcIdResult result) {
					// The task can finish after the activity is gone, so the UI is touched only
					// when the activity is not destroyed.
					if (context != null && !context.isDestroyed()) {
						context.mProgressBar.dismiss();
						if (result != null) {
							if (result.errorno == 0 && result.data != null) {
								// The server map is keyed by string, so the int id is turned into
								// a string; for example, id 42 looks up the key "42".
								goToChat(context, result.data.get(customerID + ""), 3);
							} else if (result.errorno == 50202 || result.errorno == 50203) {
								ToastUtil.toast(Tools.trim(result.error));
								reLogin();
							} else {
								ToastUtil.toast(Tools.trim(result.error));
							}
						} else {
							ToastUtil.toast(R.string.chat_something_wrong);
						}
					}
				}
			});
			imCustomerUcIdTask.execute(UriUtil.getIMUriCustomerUcID(customerID));
		}
	}

	/**
	 * 根据经纪人code获取其uc_id并跳转聊天
	 * 
	 * @param userCode
	 */
	public static void goToChatAgent(final BaseActivity context, final String userCode) {
		if (isIMConnect(context)) {
			context.mProgressBar.show();
			IMAgentUcIdTask imAgentUcIdTask = new IMAgentUcIdTask(new OnPostResultListener<IMAgentUcIdResult>() {

				@Override
				public void onPostResult(IMAgentUcIdResult result) {
					if (context != null && !context.isDestroyed()) {
						context.mProgressBar.dismiss();
						if (result != null) {
							if (result.errorno == 0 && result.data != null) {
								// The map is keyed by the same userCode that was sent in the
								// request.
								goToChat(context, result.data.get(userCode), 3);
							} else if (result.errorno == 50202 || result.errorno == 50203) {
								ToastUtil.toast(Tools.trim(result.error));
								reLogin();
							} else {
								ToastUtil.toast(Tools.trim(result.error));
							}
						} else {
							ToastUtil.toast(R.string.chat_something_wrong);
						}
					}
				}
			});
			imAgentUcIdTask.execute(UriUtil.getIMUriAgentUcID(userCode));
		}
	}

	/**
	 * 
	 * @Title: goToChat
	 * @Description: 跳转在线聊天
	 * @param context
	 * @param uc_id聊天对象的uc_id
	 * @param type
	 * @return void
	 */
	private static void goToChat(BaseActivity context, String uc_id, int type) {
		// Any failure to start the activity, such as ActivityNotFoundException when no app handles
		// the action, is printed and not rethrown.
		try {
			Intent intent = new Intent();
			intent.setAction("com.torneza.im.chat");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("uc_id", uc_id);
			// The type value travels under the "info" extra key, and the chat callers pass 3.
			intent.putExtra("info", type);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: showInstallImDialog
	 * @Description: 提示安装IM
	 * @param context
	 * @return void
	 */
	private static void showInstallImDialog(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(R.string.install_im_prompt);
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming opens the IM download page in a web view through IntentFactory.
				new IntentFactory(context).goToWeb("https://agentapp.estate-app.example/app/");
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 
	 * @Title: reLogin
	 * @Description: 重新登陆
	 * @return void
	 */
	public static void reLogin() {
		// Two broadcasts go out through the application context, folio logout first and then IM
		// logout; the receivers decide what logging out means.
		Intent intent = new Intent();
		intent.setAction(ConstantUtil.RECEIVER_ACTION_FOLIO_LOGOUT);
		MyApplication.getInstance().sendBroadcast(intent);
		Intent intent2 = new Intent();
		intent2.setAction(ConstantUtil.RECEIVER_ACTION_IM_LOGOUT);
		MyApplication.getInstance().sendBroadcast(intent2);
	}

	/**
	 * 
	 * @Title: shareToIM
	 * @Description: shareToIM
	 * @return void
	 */
	public static void shareToIM(Activity context, ShareContent content) {
		if (isIMConnect(context)) {
			try {
				Intent intent = new Intent();
				intent.setAction("com.torneza.im.share");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The card is sent as a fastjson string under the "content" extra.
				intent.putExtra("content", JSON.toJSONString(getHouseCard(content)));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static HouseCardBean getHouseCard(ShareContent content) {
		UserInfo user = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
		UserBaseInfo userInfo = MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo();
		String type;
		// isDeal picks the mode: false gives rent data (rent price, unit price label, rent link),
		// and true gives sell data (total price, total label, deal link).
		if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			type = "rent";
		} else {
			type = "sell";
		}
		int price;
		if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			// The cast drops any fraction, so 3500.9 becomes 3500.
			price = (int) content.rentPrice;
		} else {
			price = (int) content.totalPrice;
		}

		String unit;
		if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			unit = UIUtils.getString(R.string.house_unit_prices_unit);
		} else {
			unit = UIUtils.getString(R.string.house_total_prices_unit);
		}
		// Example: community "Oak", 2 rooms, 1 hall, price 3500 gives "Oak  2<room>1<hall>
		// 3500<unit>", with the unit words taken from resources.
		String title = content.community + "  " + content.roomNum + UIUtils.getString(R.string.dynamic_house_room_unit) + content.hallNum + UIUtils.getString(R.string.dynamic_house_hall_unit) + "  " + price
				+ unit;
		String url;
		if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			// The city is trimmed before it goes into the first slot of the template.
			url = Tools.getReleaseString(ConstantUtil.share_rent_url, Tools.trim(user.city), content.houseId, userInfo.userCode);
		} else {
			url = Tools.getReleaseString(ConstantUtil.share_deal_url, Tools.trim(user.city), content.houseId, userInfo.userCode);
		}

		return new HouseCardBean(content.houseId, type, title, content.titleImg, content.hallNum, content.roomNum, content.area, price, content.orientation, url);
	}

	/**
	 * The checks run in order: missing permission gives a toast, a missing IM app gives the
	 * install dialog, and no stored IM login gives a toast. The result is true only when all three
	 * pass.
	 */
	public static boolean isIMConnect(Activity context) {
		boolean res = false;
		if (MyApplication.getInstance().isNoIMLoginPermission) {
			ToastUtil.toast(R.string.not_agent_no_permission);
		} else {
			boolean isIMInstall = Tools.isAppInstalled(context, IM);
			if (isIMInstall) {
				IMLoginResultInfo info = MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo();
				if (info == null) {
					ToastUtil.toast(R.string.im_no_login);
				} else {
					res = true;
				}
			} else {
				showInstallImDialog(context);
			}
		}
		return res;
	}
}
