/*
 * Runs the sign-in screen: init shows the app version and pre-fills the stored username, onClick
 * checks the network and that the trimmed username and password are non-empty, and login starts a
 * LoginTask that reports back to onPostResult with this activity as listener. A successful result
 * goes to loginedAction, which starts the IM login for manual sign-ins and picks the deal or
 * rental role from the stored user's position code, either directly or through
 * SelectLoginRoleDialog. selectLoginRole saves that role, then goToMain fires prefetch tasks and
 * opens MainActivity. isAutoLogin switches error handling from toasts to reopening this screen;
 * this class never assigns it, so here it stays false.
 */
package com.torneza.homefolio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torneza.async.AgentMedalTask;
import com.torneza.async.DecorationStatusTask;
import com.torneza.async.DistrictTask;
import com.torneza.async.GenderTask;
import com.torneza.async.IMLoginTask;
import com.torneza.async.ImpressionTask;
import com.torneza.async.LoginTask;
import com.torneza.async.OrientationTask;
import com.torneza.async.PaymentDealTask;
import com.torneza.async.PaymentRentTask;
import com.torneza.async.RentalPeriodTask;
import com.torneza.async.SourceTask;
import com.torneza.async.UserBaseInfoTask;
import com.torneza.base.BaseFragmentActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.dialog.SelectLoginRoleDialog;
import com.torneza.itf.OnPostResultListener;
import com.torneza.itf.SelectLoginRoleListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.IMLoginRequestInfo;
import com.torneza.structure.LoginInfo;
import com.torneza.structure.UserInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

public class UserLoginActivity extends BaseFragmentActivity implements OnPostResultListener<BaseResult>, SelectLoginRoleListener {

	private TextView tv_current_version;
	private EditText et_username, et_password;
	/**
	 * Protected, so subclasses can set it; this class only reads it, in onPostResult and
	 * loginedAction.
	 */
	protected boolean isAutoLogin;

	/**
	 * Held in a field so onDestroy can cancel a request still in flight.
	 */
	private LoginTask loginTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
	}
	
	protected void setContentView() {
		setContentView(R.layout.user_login);
		
		init();
	}
	
	protected void init(){
		tv_current_version = (TextView) findViewById(R.id.tv_current_version);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		
		tv_current_version.setText(Tools.getReleaseString(getString(R.string.current_app_version),
				BaseParams.getInstance().getAppVersion()));
		
		findViewById(R.id.btn_login).setOnClickListener(this);
		
		// The stored username is read twice; a null or empty value leaves both fields blank.
		if(!Tools.isEmpty(MyApplication.getInstance().sharedPreferencesFactory.getUsername())){
			et_username.setText(MyApplication.getInstance().sharedPreferencesFactory.getUsername());
			if(UriUtil.IS_TEST){//测试环境直接复制原密码
				et_password.setText(Tools.trim(MyApplication.getInstance().sharedPreferencesFactory.getPassword()));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if(Tools.isConnectNet(this)){
				String username = Tools.trim(et_username.getText().toString());
				String password = Tools.trim(et_password.getText().toString());
				
				// Checked after trimming, so input of only spaces counts as empty and no task is
				// started.
				if(Tools.isEmpty(username)){
					Toast.makeText(this, R.string.username_not_null, Toast.LENGTH_SHORT).show();
					return;
				}
				if(Tools.isEmpty(password)){
					Toast.makeText(this, R.string.password_not_null, Toast.LENGTH_SHORT).show();
					return;
				}
				
				login(new LoginInfo(username, password));
				
			} else {
				Toast.makeText(this, R.string.no_connect_net, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	protected void login(LoginInfo loginInfo){
		
		// Shown here and dismissed first thing in onPostResult, on every outcome.
		mProgressBar.show();

		loginTask = new LoginTask(this);
		loginTask.execute(loginInfo);
	}

	@Override
	public void onPostResult(BaseResult result) {
		
		mProgressBar.dismiss();
		
		if (result != null) { // 网络连接成功
			// With UriUtil.IS_TEST set, this branch runs even when result is not 1, so only
			// isLoginError can stop the sign-in.
			if (result.result == 1 || UriUtil.IS_TEST) { // 请求成功或者测试环境直接进入
				if(result.isLoginError){//登陆错误
					if(!isAutoLogin){
						ToastUtil.toast(Tools.trim(result.resultMsg));
					} else {
						goToOthersF(UserLoginActivity.class);
					}
				} else {
					loginedAction();
				}
			} else { // 请求失败
				if(!isAutoLogin){
					ToastUtil.toast(Tools.trim(result.resultMsg));
				} else {
					goToOthersF(UserLoginActivity.class);
				}
			}
		} else { // 网络异常
			if(!isAutoLogin){
				ToastUtil.toast(R.string.bad_net);
			} else {
				goToOthersF(UserLoginActivity.class);
			}
		}
		
	}
	
	/**
	 * 请求IM登录接口
	 */
	private void startIMLogin(){
		
		// Credentials come from shared preferences, not from the text fields; no listener is
		// passed, so the IM result is not handled here.
		new IMLoginTask().execute(new IMLoginRequestInfo(MyApplication.getInstance().sharedPreferencesFactory.getUsername(), 
				MyApplication.getInstance().sharedPreferencesFactory.getPassword()));
	}
	
	/**
	 * 登录后续操作
	 */
	private void loginedAction(){
		
		if(!isAutoLogin) {
			startIMLogin();
		}

		// A null user info ends the flow silently: the progress bar is already gone and the login
		// screen stays open.
		UserInfo userInfo = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
		if(userInfo != null){
			if(Tools.trim(userInfo.currentPositionCode).equals(ConstantUtil.TAG_DEAL)){
				selectLoginRole(true);//进入交易
				
			} else if(Tools.trim(userInfo.currentPositionCode).equals(ConstantUtil.TAG_REALE)){
				selectLoginRole(false);//进入租赁
				
			} else if(Tools.trim(userInfo.currentPositionCode).equals(ConstantUtil.TAG_DEAL_OR_REALE)){//综合经纪人
				MyApplication.getInstance().isSynthesisAgent = true;
				// The dialog gets this activity as its listener, so a role choice comes back
				// through selectLoginRole.
				new SelectLoginRoleDialog(this, this).show();
				
			} else {//其余岗位弹框选择角色
				new SelectLoginRoleDialog(this, this).show();
			}
		}
	}

	@Override
	public void selectLoginRole(boolean isDeal) {
		
		// Saved before goToMain because goToMain reads isDeal to choose the impression list and
		// whether to start the rental-only tasks.
		MyApplication.getInstance().sharedPreferencesFactory.setDeal(isDeal);
		goToMain();
	}
	
	private void goToMain(){
		// Each task is started with a null listener and none is awaited; MainActivity opens at
		// once while they run.
		new UserBaseInfoTask(null).execute(UriUtil.getUserById(MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().userId+""));
		new AgentMedalTask(null).execute(UriUtil.getPersonMedal());
		new GenderTask(null).execute(UriUtil.getListOptions("1097"));
		new PaymentDealTask(null).execute(UriUtil.getListOptions("1038"));
		new PaymentRentTask(null).execute(UriUtil.getListOptions("1139"));
		new DistrictTask(null).execute(UriUtil.getQuxianList());
		new OrientationTask(null).execute(UriUtil.getListOptions("1005"));
		new SourceTask(null).execute(UriUtil.getListOptions("1114"));
		new ImpressionTask(null).execute(UriUtil.getListOptions(MyApplication.getInstance().
				sharedPreferencesFactory.isDeal() ? "5002" : "5009"));
		if(!MyApplication.getInstance().sharedPreferencesFactory.isDeal()){//租赁
			new DecorationStatusTask(null).execute(UriUtil.getListOptions("1059"));//装修情况
			new RentalPeriodTask(null).execute(UriUtil.getListOptions("1128"));//出租期限
		} 
		goToOthersF(MainActivity.class);
	}
	
	@Override
	protected void onDestroy() {
		if(loginTask != null){
			// Stops a login still pending when the screen closes; passing true lets the running
			// work be interrupted.
			loginTask.cancel(true);
		}
		super.onDestroy();
	}
}
