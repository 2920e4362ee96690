/*
 * Keeps the app's login state, cached lookup lists, user profiles and chat contact data in one
 * private preferences file named "config". Objects and lists are stored as JSON strings through
 * the Gson instance on a DataUtil, and read back through DataUtil's getData or getListData. Every
 * setter writes through one shared editor and commits at once, so a value is on disk when the
 * setter returns. Getters for lists, PersonalMedal, UserBaseInfo and DynamicSetting substitute an
 * empty or built default when the stored text is missing or does not parse. The IMLoginResultInfo,
 * UserInfo and chat-user getters hand back whatever getData returns.
 */
package com.torneza.base.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.torneza.homefolio.R;
import com.torneza.itf.ISharedPreferencesFactory;
import com.torneza.structure.CustomerGroup;
import com.torneza.structure.DynamicChildSetting;
import com.torneza.structure.DynamicGroupSetting;
import com.torneza.structure.DynamicSetting;
import com.torneza.structure.IMLoginResultInfo;
import com.torneza.structure.ListOptions;
import com.torneza.structure.PersonalMedal;
import com.torneza.structure.QuXian;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.UserInfo;
import com.torneza.util.DataUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All keys, fixed and caller-built, live in the same "config" file, so a key passed to
 * setChatUserInfo that equals a fixed name such as "cookie" shares that entry.
 */
public class BaseSharedPreferences implements ISharedPreferencesFactory {


    private SharedPreferences sp;
    /**
     * Created once in the constructor and reused by every setter, so edits staged on it elsewhere
     * are written by the next commit here.
     */
    private SharedPreferences.Editor editor;
    /**
     * Serves the setters' Gson conversion and the few getters that parse through it; most getters
     * parse with a fresh DataUtil instead.
     */
    private DataUtil mDataUtil = new DataUtil();

    public BaseSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's own user id.
        this.sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    /**
     * Returns the same shared editor; changes put on it but not committed are saved by whichever
     * setter here commits next.
     */
    @Override
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    @Override
    public void setIMLoginResultInfo(IMLoginResultInfo info) {
        // Android treats a null value as removal, so passing null deletes the stored login result
        // instead of saving an empty string.
        editor.putString("loginResultInfo", info == null ? null : mDataUtil.mGson.toJson(info));
        editor.commit();
    }

    @Override
    public IMLoginResultInfo getIMLoginResultInfo() {
        // A null default is handed to getData when nothing is stored, and its result is returned
        // unchanged.
        return mDataUtil.getData(sp.getString("loginResultInfo", null), IMLoginResultInfo.class);
    }

    @Override
    public String getCookie() {
        return sp.getString("cookie", "");
    }

    @Override
    public void setCookie(String cookie) {
        editor.putString("cookie", cookie);
        editor.commit();
    }

    @Override
    public void setExpiresDate(long date) {
        editor.putLong("expiresDate", date);
        editor.commit();
    }

    @Override
    public long getExpiresDate() {
        // Zero means no expiry date has been stored yet.
        return sp.getLong("expiresDate", 0);
    }

    @Override
    public void setUsername(String username) {
        editor.putString("username", username);
        editor.commit();
    }

    @Override
    public String getUsername() {
        return sp.getString("username", "");
    }

    @Override
    public void setPassword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    @Override
    public String getPassword() {
        // Returns the stored text exactly as given to setPassword.
        return sp.getString("password", "");
    }

    @Override
    public void setLogin(boolean isLogin) {
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    @Override
    public boolean isLogin() {
        return sp.getBoolean("isLogin", false);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // A null user removes the "userInfo" key, the same way as setIMLoginResultInfo.
        editor.putString("userInfo", userInfo != null ? mDataUtil.mGson.toJson(userInfo) : null);
        editor.commit();
    }

    @Override
    public UserInfo getUserInfo() {
        // Unlike getUserBaseInfo, there is no fallback object here.
        return mDataUtil.getData(sp.getString("userInfo", null), UserInfo.class);
    }

    @Override
    public void setDynamicSetting(DynamicSetting setting) {
        editor.putString("dynamicSetting", mDataUtil.mGson.toJson(setting));
        editor.commit();
    }

    @Override
    public DynamicSetting getDynamicSetting() {
        // The empty-string default lets the isEmpty check skip parsing when nothing was saved.
        String json = sp.getString("dynamicSetting", "");
        DynamicSetting setting = null;
        if (!Tools.isEmpty(json)) {
            setting = new DataUtil().getData(json, DynamicSetting.class);
        }
        // Also reached when stored text exists but getData yields null, so a value that does not
        // parse is replaced by the defaults. The defaults are built on each call and never saved;
        // they persist only if the caller passes them to setDynamicSetting.
        if (setting == null) {
            setting = new DynamicSetting();
            List<DynamicGroupSetting> list = new ArrayList<>();

            DynamicGroupSetting group = null;

            //时间管理
            group = new DynamicGroupSetting();
            // The group order here is the display order: time management, latest news, house
            // source, customer source. The first two groups get no child settings.
            group.groupSettingName = UIUtils.getString(R.string.dynamic_time_manager);
            list.add(group);

            //最新发布
            group = new DynamicGroupSetting();
            group.groupSettingName = UIUtils.getString(R.string.dynamic_latest_news);
            list.add(group);

            //房源动态
            group = new DynamicGroupSetting();
            group.groupSettingName = UIUtils.getString(R.string.dynamic_house_source);
            // One child per array entry, in array order. A three-item array gives three children
            // named after those items.
            String[] settingNames = UIUtils.getStringArray(R.array.house_source_dynamic);
            for (int i = 0; i < settingNames.length; i++) {
                DynamicChildSetting item = new DynamicChildSetting();
                item.childSettingName = settingNames[i];
                group.childSettings.add(item);
            }
            list.add(group);

            //客源动态
            group = new DynamicGroupSetting();
            group.groupSettingName = UIUtils.getString(R.string.dynamic_customer_source);
            settingNames = UIUtils.getStringArray(R.array.customer_source_dynamic);
            for (int i = 0; i < settingNames.length; i++) {
                DynamicChildSetting item = new DynamicChildSetting();
                item.childSettingName = settingNames[i];
                group.childSettings.add(item);
            }
            list.add(group);
            // settingList is assigned only on the default path; a parsed setting keeps its own
            // list.
            setting.settingList = list;
        }
        return setting;
    }

    @Override
    public String getLatestNewsID() {
        return sp.getString("latestNewsID", "");
    }

    @Override
    public void setLatestNewsID(String id) {
        editor.putString("latestNewsID", id);
        editor.commit();
    }

    @Override
    public void setGenderData(List<ListOptions> options) {
        editor.putString("genderData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<ListOptions> getGenderData() {
        String json = sp.getString("genderData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        // A null from getListData, when the key is absent or the JSON does not parse as a list,
        // becomes an empty ArrayList, so callers can iterate without a null check. The same
        // fallback is used by every list getter below.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setSourceData(List<ListOptions> options) {
        editor.putString("sourceData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<ListOptions> getSourceData() {
        String json = sp.getString("sourceData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setOrientationData(List<ListOptions> options) {
        editor.putString("orientationData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<ListOptions> getOrientationData() {
        String json = sp.getString("orientationData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setCountyData(List<QuXian> options) {
        editor.putString("countyData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<QuXian> getCountyData() {
        String json = sp.getString("countyData", "");
        // Same read path as the ListOptions getters, but each element is parsed as QuXian.
        List<QuXian> list = new DataUtil().getListData(json, QuXian.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setImpressionData(List<ListOptions> options) {
        editor.putString("impressionData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<ListOptions> getImpressionData() {
        String json = sp.getString("impressionData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setPersonalMedal(PersonalMedal personalMedal) {
        editor.putString("personalMedal", mDataUtil.mGson.toJson(personalMedal));
        editor.commit();
    }

    @Override
    public PersonalMedal getPersonalMedal() {
        String json = sp.getString("personalMedal", "");
        PersonalMedal data = new DataUtil().getData(json, PersonalMedal.class);
        // The default is a new PersonalMedal built with its no-argument constructor; it is not
        // written back.
        if (data == null) {
            data = new PersonalMedal();
        }
        return data;
    }

    @Override
    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        editor.putString("userBaseInfo", mDataUtil.mGson.toJson(userBaseInfo));
        editor.commit();
    }

    @Override
    public UserBaseInfo getUserBaseInfo() {
        String json = sp.getString("userBaseInfo", "");
        UserBaseInfo data = new DataUtil().getData(json, UserBaseInfo.class);
        if (data == null) {
            // Callers always get a UserBaseInfo; only getChatUserInfo can return null for this
            // type.
            data = new UserBaseInfo();
        }
        return data;
    }

    @Override
    public boolean isDeal() {
        // False until setDeal(true) has been called.
        return sp.getBoolean("isDeal", false);
    }

    @Override
    public void setDeal(boolean deal) {
        editor.putBoolean("isDeal", deal);
        editor.commit();
    }

    @Override
    public void setDecorationStatus(List<ListOptions> options) {
        editor.putString("DecorationStatusData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<ListOptions> getDecorationStatus() {
        String json = sp.getString("DecorationStatusData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setRentalPeriod(List<ListOptions> options) {
        editor.putString("RentalPeriodData", mDataUtil.mGson.toJson(options));
        editor.commit();
    }

    @Override
    public List<ListOptions> getRentalPeriod() {
        String json = sp.getString("RentalPeriodData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setLock(boolean isLock) {
        editor.putBoolean("isLock", isLock);
        editor.commit();
    }

    @Override
    public boolean isLock() {
        // False until setLock(true) has been called.
        return sp.getBoolean("isLock", false);
    }

    @Override
    public void setChatUserInfo(String hxKey, UserBaseInfo baseInfo) {
        // An empty key or a null profile returns without writing, so a stored profile cannot be
        // cleared through this method.
        if (Tools.isEmpty(hxKey) || null == baseInfo) return;
        // The caller's key is used directly as the preference name, with no prefix.
        editor.putString(hxKey, mDataUtil.mGson.toJson(baseInfo));
        editor.commit();
    }

    @Override
    public UserBaseInfo getChatUserInfo(String hxKey) {
        // Returns null for an empty key. Otherwise the result is whatever getData gives for the
        // stored text, or for an empty string when the key has never been set.
        return Tools.isEmpty(hxKey) ? null : new DataUtil().getData(sp.getString(hxKey, ""), UserBaseInfo.class);
    }

    @Override
    public void setChatCustomerID(String hxKey, int customerID) {
        // The key is prefixed, so hxKey "abc" is stored as "chatCustomerID.abc" and stays separate
        // from the profile that setChatUserInfo keeps under "abc". A null hxKey becomes
        // "chatCustomerID.null" through string concatenation.
        editor.putInt("chatCustomerID." + hxKey, customerID);
        editor.commit();
    }

    @Override
    public int getChatCustomerID(String hxKey) {
        // Zero is returned for any key that was never set.
        return sp.getInt("chatCustomerID." + hxKey, 0);
    }

    @Override
    public void setPayMethodDealData(List<ListOptions> payMethodData) {
        // Deal and rent payment methods use two separate keys, so the two lists never overwrite
        // each other.
        editor.putString("payMethodDealData", mDataUtil.mGson.toJson(payMethodData));
        editor.commit();
    }


    @Override
    public List<ListOptions> getPayMethodDealData() {
        String json = sp.getString("payMethodDealData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setPayMethodRentData(List<ListOptions> payMethodData) {
        editor.putString("payMethodRentData", mDataUtil.mGson.toJson(payMethodData));
        editor.commit();
    }

    @Override
    public List<ListOptions> getPayMethodRentData() {
        String json = sp.getString("payMethodRentData", "");
        List<ListOptions> list = new DataUtil().getListData(json, ListOptions.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setCustGroupDeal(List<CustomerGroup> custGroupFormList) {
        // Customer groups are kept per business type: this key holds deals, and "custGroupRent"
        // holds rentals.
        editor.putString("custGroupDeal", mDataUtil.mGson.toJson(custGroupFormList));
        editor.commit();
    }

    @Override
    public List<CustomerGroup> getCustGroupDeal() {
        String json = sp.getString("custGroupDeal", "");
        // Elements are parsed as CustomerGroup; a missing or unparseable value gives an empty
        // list.
        List<CustomerGroup> list = new DataUtil().getListData(json, CustomerGroup.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void setCustGroupRent(List<CustomerGroup> custGroupFormList) {
        editor.putString("custGroupRent", mDataUtil.mGson.toJson(custGroupFormList));
        editor.commit();
    }

    @Override
    public List<CustomerGroup> getCustGroupRent() {
        String json = sp.getString("custGroupRent", "");
        // Same empty-list fallback as getCustGroupDeal, read from the rental key.
        List<CustomerGroup> list = new DataUtil().getListData(json, CustomerGroup.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

}
