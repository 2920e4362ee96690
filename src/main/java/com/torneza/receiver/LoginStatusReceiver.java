/*
 * Reacts to two broadcasts. On login it stores an optional IM login result and runs a LoginTask
 * with the supplied credentials. On logout it clears the cookie, the IM login result and the login
 * flag. When the login result counts as a success, background tasks fetch the user's base info,
 * medals and option lists, each created with a null listener. All shared state goes through the
 * application's sharedPreferencesFactory.
 */
package com.torneza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torneza.async.AgentMedalTask;
import com.torneza.async.DecorationStatusTask;
import com.torneza.async.DistrictTask;
import com.torneza.async.GenderTask;
import com.torneza.async.ImpressionTask;
import com.torneza.async.LoginTask;
import com.torneza.async.OrientationTask;
import com.torneza.async.PaymentDealTask;
import com.torneza.async.PaymentRentTask;
import com.torneza.async.RentalPeriodTask;
import com.torneza.async.SourceTask;
import com.torneza.async.UserBaseInfoTask;
import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.IMLoginResultInfo;
import com.torneza.structure.LoginInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.DataUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

public class LoginStatusReceiver extends BroadcastReceiver {
	
	private OnPostResultListener<BaseResult> mLoginListener = new OnPostResultListener<BaseResult>() {
		
		@Override
		public void onPostResult(BaseResult result) {
			// A result counts as success when it is non-null, isLoginError is false, and either
			// the result code is 1 or UriUtil.IS_TEST is set.
			if (result!=null&&(result.result == 1||UriUtil.IS_TEST)&&!result.isLoginError) {
				//登录成功
				
				//基础信息
				new UserBaseInfoTask(null).execute(UriUtil.getUserById(MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().userId + ""));
				
				//通用
				new AgentMedalTask(null).execute(UriUtil.getPersonMedal());
				new GenderTask(null).execute(UriUtil.getListOptions("1097"));//性别
				new PaymentDealTask(null).execute(UriUtil.getListOptions("1038"));//购房方式
				new PaymentRentTask(null).execute(UriUtil.getListOptions("1139"));
				new DistrictTask(null).execute(UriUtil.getQuxianList());//行政区和片区
				
				new OrientationTask(null).execute(UriUtil.getListOptions("1005"));
				new SourceTask(null).execute(UriUtil.getListOptions("1114"));
				// The option code depends on isDeal: "5002" when it is true, "5009" otherwise.
				new ImpressionTask(null).execute(UriUtil.getListOptions(MyApplication.getInstance().sharedPreferencesFactory.isDeal()?"5002":"5009"));
				
				// The decoration-status and rental-period lists are only requested when isDeal is
				// false.
				if (!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
					new DecorationStatusTask(null).execute(UriUtil.getListOptions("1059"));//装修情况
					new RentalPeriodTask(null).execute(UriUtil.getListOptions("1128"));
				}
				
				
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
			if (ConstantUtil.RECEIVER_ACTION_FOLIO_LOGIN.equals(intent.getAction())) {
				String userName = intent.getStringExtra("username");
				String password = intent.getStringExtra("password");
				// Parses the loginResultInfo extra through DataUtil. A null result leaves the
				// stored IM login result unchanged.
				IMLoginResultInfo loginResultInfo = new DataUtil().getData(intent.getStringExtra("loginResultInfo"), IMLoginResultInfo.class);
				// If either credential is empty, the whole broadcast is ignored, including any IM
				// login result it carries.
				if(!Tools.isEmpty(userName)&&!Tools.isEmpty(password)){
					if(loginResultInfo != null){
						MyApplication.getInstance().sharedPreferencesFactory.setIMLoginResultInfo(loginResultInfo);
					}
					LoginTask loginTask = new LoginTask(mLoginListener);
					loginTask.execute(new LoginInfo(userName, password));
				}
				
			}else if(ConstantUtil.RECEIVER_ACTION_FOLIO_LOGOUT.equals(intent.getAction())){
				MyApplication.getInstance().sharedPreferencesFactory.setCookie(null);
				MyApplication.getInstance().sharedPreferencesFactory.setIMLoginResultInfo(null);
				MyApplication.getInstance().sharedPreferencesFactory.setLogin(false);
			}
			
	}

}
