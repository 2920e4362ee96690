/*
 * Declares a typed store over Android SharedPreferences. It gives raw access to the preferences
 * and an editor, plus getter/setter pairs for several kinds of data: login and lock flags, cached
 * option and district lists, chat mappings keyed per user code, credentials, user profile objects,
 * customer groups, an IM login result, a cookie and the deal flag. Each getter is expected to
 * return what its matching setter last stored. LoginStatusReceiver writes the IM login result on
 * login and clears the cookie, IM login result and login flag on logout.
 */
package com.torneza.itf;

import android.content.SharedPreferences;

import com.torneza.structure.CustomerGroup;
import com.torneza.structure.DynamicSetting;
import com.torneza.structure.IMLoginResultInfo;
import com.torneza.structure.ListOptions;
import com.torneza.structure.PersonalMedal;
import com.torneza.structure.QuXian;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.UserInfo;

import java.util.List;

public interface ISharedPreferencesFactory {
	
	public SharedPreferences getSharedPreferences();
	
	public SharedPreferences.Editor getEditor();
	
	
	/**
	 * LoginStatusReceiver sets this to false through setLogin on a logout broadcast.
	 */
	public boolean isLogin();
	
	public void setLogin(boolean isLogin);
	
	
	public boolean isLock();
	
	public void setLock(boolean isLock);
	
	
	public List<QuXian> getCountyData();

	public void setCountyData(List<QuXian> districtData);
	
	
	public List<ListOptions> getGenderData();

	public void setGenderData(List<ListOptions> genderData);
	
	
	public List<ListOptions> getOrientationData();

	public void setOrientationData(List<ListOptions> orientationData);
	
	
	public List<ListOptions> getDecorationStatus();

	public void setDecorationStatus(List<ListOptions> decorationStatus);
	
	
	public List<ListOptions> getPayMethodRentData();

	public void setPayMethodRentData(List<ListOptions> payMethodRentData);
	
	
	public List<ListOptions> getRentalPeriod();

	public void setRentalPeriod(List<ListOptions> rentalPeriod);
	
	
	public List<ListOptions> getPayMethodDealData();

	public void setPayMethodDealData(List<ListOptions> payMethodDealData);
	
	
	public List<ListOptions> getImpressionData();

	public void setImpressionData(List<ListOptions> impressionData);
	
	
	public List<ListOptions> getSourceData();

	public void setSourceData(List<ListOptions> sourceData);
	
	
	/**
	 * Takes the same userCode key that was used with setChatCustomerID, so each chat user maps to
	 * its own customer ID.
	 */
	public int getChatCustomerID(String userCode);

	public void setChatCustomerID(String userCode,int customerId) ;
	
	
	/**
	 * Looked up by the same userCode key passed to setChatUserInfo.
	 */
	public UserBaseInfo getChatUserInfo(String userCode);
	
	public void setChatUserInfo(String userCode,UserBaseInfo userInfo);
	
	
	public String getUsername();

	public void setUsername(String username);
	

	public String getPassword();

	public void setPassword(String password);

	
	/**
	 * 上次有新动态的时候，新动态中最新那条消息的ID，用于判断
	 */
	public String getLatestNewsID();
	
	public void setLatestNewsID(String id);
	
	/**
	 * 用户信息
	 */
	public UserInfo getUserInfo();
	
	/**
	 * The stored UserInfo must be present after login, because LoginStatusReceiver reads its
	 * userId field directly to fetch base info.
	 */
	public void setUserInfo(UserInfo info);
	
	/**
	 * 用户基本信息
	 */
	public UserBaseInfo getUserBaseInfo();
	
	public void setUserBaseInfo(UserBaseInfo obj);
	
	
	public long getExpiresDate();
	
	public void setExpiresDate(long expiresDate);
	
	
	public DynamicSetting getDynamicSetting();
	
	public void setDynamicSetting(DynamicSetting info);
	
	
	public PersonalMedal getPersonalMedal();
	
	public void setPersonalMedal(PersonalMedal info);
	
	
	public List<CustomerGroup> getCustGroupDeal();
	
	public void setCustGroupDeal(List<CustomerGroup> list);
	

	public List<CustomerGroup> getCustGroupRent();
	
	public void setCustGroupRent(List<CustomerGroup> list);

	public IMLoginResultInfo getIMLoginResultInfo();
	
	/**
	 * Implementations must accept null, because LoginStatusReceiver passes null on logout to clear
	 * the value.
	 */
	public void setIMLoginResultInfo(IMLoginResultInfo info);

	
	public String getCookie();
	
	/**
	 * Implementations must accept null, because LoginStatusReceiver calls setCookie(null) on
	 * logout.
	 */
	public void setCookie(String cookie);
	

	/**
	 *当前选的是二手房或新房或租房
	 */
	public boolean isDeal();

	/**
	 * After login, the stored flag selects which impression option list LoginStatusReceiver
	 * fetches and whether it fetches the decoration and rental-period lists.
	 */
	public void setDeal(boolean deal);


}
