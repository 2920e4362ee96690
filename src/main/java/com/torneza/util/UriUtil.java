/*
 * Builds the request URLs the app sends to its back-end services, as plain strings returned by
 * static methods that keep no state. Most methods join one of three private HTTPS bases (the agent
 * domain, the IM domain or the house domain) with a fixed endpoint path, and put their arguments
 * in as path segments or query values. A few return fixed http addresses for news, QR sharing,
 * help and a static map image. Only some methods percent-encode their text arguments. The others
 * insert strings and numbers as given, so callers must pass values that need no escaping.
 */
package com.torneza.util;

import android.net.Uri;

import com.torneza.structure.CustomerResultList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 接口路径管理类
 *
 */
public class UriUtil {
	public static final String SERVER_DOMAIN = "agent.example"
			;
	public static final String IM_SERVER_DOMAIN ="agentapi.example/"
			;
	
	/**
	 * Also ends in "/", so the two detail methods that use this base append "house/..." with no
	 * leading slash.
	 */
	public static final String LIANJIA_SERVER_DOMAIN = "houseapi.example/"
			;
	//语音接口url
	public static final String VOICE_DOMAIN = "http://voice.example/";
	
	
	public static final String HTTP_HEAD = "http://";
	public static final String HTTPS_HEAD = "https://";
	public static boolean IS_TEST = false;
	
	
	/**-----------------------------------------------------0.共同接口------------------------------------------------------------------------*/
	private static String getUriBase() {
		// The string is concatenated on every call rather than cached. Both parts are constants,
		// so the result is always the same.
		return HTTPS_HEAD+SERVER_DOMAIN;
	}
	private static String getIMUriBase() {
		// Shared by the three IM methods below, and like the other bases it only uses the https
		// scheme.
		return HTTPS_HEAD+IM_SERVER_DOMAIN;
	}
	
	private static String getLianjiaUriBase() {
		// Read only by the second-hand and rental detail methods.
		return HTTPS_HEAD+LIANJIA_SERVER_DOMAIN;
	}
	public static String getIMUriUserLogin() {
		return  getIMUriBase()+"im/login";
	}
	public static String getIMUriCustomerUcID(int customer_id) {
		// The int is printed in decimal, so 42 gives "...im/getUcIdByCustId?customer_id=42".
		return getIMUriBase()+"im/getUcIdByCustId?customer_id="
				+customer_id;
	}
	public static String getIMUriAgentUcID(String usercode) {
		// usercode is appended to the query without encoding, so a space or "&" in it would pass
		// straight into the URL.
		return getIMUriBase()+"im/getUcIdByUsercode?usercode="
				+usercode;
	}
	
	public static String getUriUserIcon(){
		return getUriBase()+"/Common-Web/user/getMoreUserImgByIds";
	}
	
	/**
	 * userCode becomes the last path segment, unencoded.
	 */
	public static String getUriUserID(String userCode){
		//根据工号查询userID
		return getUriBase()+"/HomeSE_main/mobile/personInfo/transformEmpSNToUserID/"+userCode;
	}
	public static String getUriUserLogin(String userName,String password){
		// Both values pass through Uri.encode, which percent-escapes reserved characters. A
		// password containing "&" or "=" therefore stays inside its own query value instead of
		// splitting the query.
		return getUriBase()+"/HomeSE_house/login?userName="+Uri.encode(userName)+"&userPwd="+Uri.encode(password);
	}

	public static String getUriUserLogin(){
		// Overload with no arguments: returns the bare j_security_check endpoint, with no
		// credentials in the URL.
		return getUriBase()+"/HomeSE_house/j_security_check";
	}
	
	//首页模块
	public static String getUriLatestNews(){
		// A fixed http address that is not built on any base, so changing SERVER_DOMAIN does not
		// affect it.
		return "http://news.example/folio_wap/Index/newzx";//每日必读
	}
	
	//特殊路径  咨询接口
	public static String getUriLatestNews(String id){
		// id is appended as the last path segment without encoding.
		return "http://news.example/folio_wap/ApiZixun/getLatest/aid/"+id;
	}
	public static String getUriNewsPic(String path){
		return "http://news.example"+path;//每日必读的拼接图片地址
	}
	//每日必读详情
	public static String getUriLatestNewsDetail(int userID,String username,String userPhone){
		try {
			// URLEncoder form-encodes the name in UTF-8, turning spaces into "+" and non-ASCII
			// characters into %XX bytes. A null username makes encode throw NullPointerException,
			// which this catch does not handle.
			username = URLEncoder.encode(username, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform requires UTF-8 support, so this branch is not expected to run. If
			// it did, the raw name would be used unchanged.
			e.printStackTrace();
		}
		// userID and userPhone are inserted as given; only username was encoded above.
		return "http://news.example/folio_wap/Index/index/userid/"+userID+"/username/"+username+"/usertel/"+userPhone+"/usersource/folio";//咨询详情
	}
		
	/**-----------------------------------------------------1.动态接口------------------------------------------------------------------------*/
	
	//刷新动态
	public static String getUriNewestHouseDynamic(int businessType,String houseRemind){
		// businessType in decimal and houseRemind as raw text form the last two segments, so 1 and
		// "abc" give ".../getNewestDynamic/1/abc".
		return getUriBase()+"/HomeSE_house/mobile/mobileDynamic/getNewestDynamic/"+businessType+"/"+houseRemind;
	}
	public static String getUriAllNewestHouseDynamic(int businessType,String houseRemind){
		// Same segment layout as the method above; only the endpoint name differs.
		return getUriBase()+"/HomeSE_house/mobile/mobileDynamic/getAllDynamic/"+businessType+"/"+houseRemind;//全盘刷新
	}
	//新刷新动态
	public static String getUriNewestCustomerDynamic(int businessType,String customerRemind){
		// Customer counterpart of the house dynamic URLs. Keep the "MobileCutomer" segment spelled
		// exactly as written, because any change alters the URL.
		return getUriBase()+"/HomeSE_customer/mobile/MobileCutomer/getNewestCustDynamic/"+businessType+"/"+customerRemind;
	}
	public static String getUriAllNewestCustomerDynamic(int businessType,String customerRemind){
		return getUriBase()+"/HomeSE_customer/mobile/MobileCutomer/getAllCustDynamic/"+businessType+"/"+customerRemind;//全盘刷新
	}
	
	
	
	/**-----------------------------------------------------2.房池接口------------------------------------------------------------------------*/
	
	//办公区域接口
	public static String getUriHouseAttentedList(){
		// This and the list URLs that follow carry no parameters in the URL itself.
		return getUriBase()+"/HomeSE_house/mobile/sales/getInitiativeAttentionHouseList";//初始化的加载
	}
	public static String getUriHouseAllList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getBJAllHouseList";//北京全盘房源，做为房源导入使用
	}
	public static String getUriHouseFocusList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getFocusHousedelList";//关注房源
	}
	public static String getUriHouseRoleList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getRoleHousedelList";//经纪人角色映射
	}
	public static String getUriHouseCanLookList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getCanLookHousedelList";//经纪人可看房源
	}
	public static String getUriHouse48NewList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/get48HoursNewHousedelList";//48小时新匹配房源
	}
	public static String getUriHouse48LookedList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/get48HoursLookHousedelList";//48小时已看过房源数
	}
	public static String getUriHouseRangeOfDiskDelList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getRangeOfDiskDelList";//范围内房源
	}
	public static String getUriHouseMaintainList(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getMaintainHouseList";//待维护房源
	}
	public static String getUriHouseNoApproRentListRent(){
		return getUriBase()+"/HomeSE_house/mobile/rent/getNoApproRentHouseList";//待批租源
	}
	public static String getUriHouseNoApproRentListSales(){
		return getUriBase()+"/HomeSE_house/mobile/sales/getNoApproSalesHouseList";//待批售源
	}
	public static String getUriHouseThePoolHousedelList() {
		return getUriBase()+"/HomeSE_house/mobile/sales/getThePoolHousedelList";//获取房池所有信息
	}
	
	//单个房源信息
	public static String getUriHouseDetailDynamicList(int houseID,int pageIndex,int pageSize){
		// Paging takes three int segments in the order houseID, pageIndex, pageSize: (7, 1, 20)
		// gives ".../findMobileDynamicList/7/1/20".
		return getUriBase()+"/HomeSE_house/mobile/mobileDynamic/findMobileDynamicList/"+houseID+"/"+pageIndex+"/"+pageSize;//房源动态刷新
	}
	public static String getUriHouseDetailInfo(int houseID){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/getHousedelDetail/"+houseID;//房源详情接口
	}
	public static String getUriHouseAllLookList(int houseID,int pageIndex,int pageSize){
		// Keyed by house ID but served from the HomeSE_customer module, as is the next method.
		return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/getWholeShowingList/"+houseID+"/"+pageIndex+"/"+pageSize;
	}
	public static String getUriHouseMineLookList(int houseID,int pageIndex,int pageSize){
		return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/getMyHouseShowingList/"+houseID+"/"+pageIndex+"/"+pageSize;
	}
	public static String getUriHouseFollowList(String houseID,int pageIndex,int pageSize){
		// houseID is a String here, unlike the int used above, and is inserted unencoded.
		return getUriBase()+"/HomeSE_house/mobile/track/trackFormGood/"+houseID+"/"+pageIndex+"/"+pageSize;//房源跟进记录
	}
	public static String getUriHouseAlreadyPushCustomerList(){
		return getUriBase()+"/HomeSE_customer/mobile/MobilePush/MobileCustPushListForm";//推送过房源的客源
	}
	public static String getUriHouseBuildingByResblockList(){
		return getUriBase()+"/HomeSE_house/mobile/Mobilehouseshowphone/getAllBuildingByResblockName";//获取小区下所有楼栋
	}
	public static String getUriHouseSetAttention(){
		// Setting and cancelling attention share the mobileattention path and carry no house id in
		// the URL.
		return getUriBase()+"/HomeSE_house/mobile/mobileattention/addAttention";//设为关注
	}
	public static String getUriHouseCancelAttention(){
		return getUriBase()+"/HomeSE_house/mobile/mobileattention/cancelAttention";//取消关注
	}
	public static String getUriHouseProperty(int houseID,String ip){
		// ip becomes the final path segment, so a value containing "/" would add extra segments.
		return getUriBase()+"/HomeSE_house/mobile/Mobilehouseshowphone/getHousedelRoomNo/"+houseID+"/"+ip;//物业电话
	}
	public static String getUriHouseHolder(int houseID){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/getholderName/"+houseID;//业主电话
	}
	public static String getUriHouseTitleAlias(){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/updateHouseAlias";//修改房源标题
	}
	public static String getUriHouseReleaseLook(){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/releaseViewHousedel";//发布看房信息
	}
	public static String getUriHouseCheckReleaseLook(){
		return getUriBase()+"/HomeSE_house/mobile/canlook/isReleaseViewHousedel";//判断是否可以发布看房信息
	}
	public static String getUriHouseAllTrack(String houseID,int pageIndex,int pageSize){
		return getUriBase()+"/HomeSE_house/mobile/track/trackForm/"+houseID+"/"+pageIndex+"/"+pageSize;//房源所有跟进记录
	}
	public static String getUriSecondHandHouseDetail(String house_code){
		// house_code is a query value appended without encoding; the rental method below follows
		// the same pattern.
		return getLianjiaUriBase()+"house/ershoufang/detail?house_code="+house_code;//二手房详情
	}
	public static String getUriRentalHouseDetail(String house_code){
		return getLianjiaUriBase()+"house/zufang/detail?house_code="+house_code;//租房详情
	}
	
	//输入跟进记录
	public static String getUriHouseInputTrack(){
		return getUriBase()+"/HomeSE_house/mobile/track/addHousedelTrack";//输入跟进记录
	}
	//跟进记录点赞
	public static String getUriHouseTrackAgree() {
		return getUriBase()+"/HomeSE_house/mobile/track/addTrackAgree";//跟进记录点赞
	}
	public static String getUriHouseKey(){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/getHouseKeyList";//获取钥匙列表
	}
	
	//预约看房、确认看房、发布看房
	public static String getUriHouseLookTime(){
		// The three viewing endpoints share the mobilehousedel path and differ only in the last
		// segment.
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/viewHousedelList";//预约看房
	}
	public static String getUriHouseCancelLookTime(){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/cancelViewHousedel";//取消看房
	}
	public static String getUriHouseUpdateLookTime(){
		return getUriBase()+"/HomeSE_house/mobile/mobilehousedel/updateViewHousedel";//确认看房

	}
	
	/**-----------------------------------------------------3.客户接口------------------------------------------------------------------------*/
	
	//获取可认领的客户、客户池
	public static String getUriCustomerSourceListAll(int type){
		// The literal text "null" fills the last segment. This is the same URL the next method
		// produces for a null or empty list.
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMobileSyncAddCustomer/"+type+"/null";
	}
	/**
	 * Lists the customer ids the caller already holds, each followed by a comma. Ids 12 and 34
	 * with type 2 give ".../getMobileSyncAddCustomer/2/12,34,", trailing comma included.
	 */
	public static String getUriCustomerSourceListLocalNo(List<CustomerResultList> list,int type){
		StringBuilder sb = new StringBuilder();
		// A null or empty list falls back to the "null" segment, matching
		// getUriCustomerSourceListAll(type).
		if (list!=null&&!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				CustomerResultList customer = list.get(i);
				// Ids are read in index order, so the segment keeps the list's order, and each one
				// is turned into text by string concatenation.
				sb.append(customer.custId+",");
			}
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMobileSyncAddCustomer/"+type+"/"+sb;//本地没有的数据
		}else {
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMobileSyncAddCustomer/"+type+"/null";
		}
	}
	public static String getUriCustomerSourceInvalid(int type){
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getInvalidCustomer/"+type;//无效客户
	}
	public static String getUriInvalidCustomerPhone(int type,int custId){
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/invalidCustphone/"+type+"/"+custId;//无效客户电话
	}
	public static String getUriCustomerSourceGroup(int type){
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getCustGroupByUserId/"+type;//客源分组
	}
	
	//获取数据字典选项
	public static String getListOptions(String type){
		// type becomes the last segment of the Common-Web dictionary endpoint, unencoded.
		return getUriBase()+"/Common-Web/dataDict/listOptions/"+type;//获取分组筛选项
	}
	
	//当前所属地
	public static String getQuxianList(){
		return getUriBase()+"/Common-Web/specialDataDict/listCurrentTown";//获取区县列表
	}
	
	//获取商圈列表
	public static String getBusinessCircleList(String quxianCode ){
		// The segment before the district code is the literal text "null".
		return getUriBase()+"/HomeSE_house/mobile/Mobilehouseshowphone/getBizcircleByDistrictId/null/"+quxianCode;//获取商圈列表
	}
	//新房在售，二手房在售，待批售
	public static String getHouseList(String house_type){
		// house_type is the final segment under /mobile/sales/, so the caller names the endpoint
		// itself. "getFocusHousedelList" gives the same URL as getUriHouseFocusList().
		return getUriBase()+"/HomeSE_house/mobile/sales/"+house_type;//二手房在售，新房在售，待批售
	}
	//获取勋章
	public static String getPersonMedal(){
		return getUriBase()+"/HomeSE_main/mobile/personInfo/getPersonMedal";//获取勋章
	}
	public static String getUserById(String uid){
		// The trailing empty string adds nothing; uid ends the path.
		return getUriBase()+"/Common-Web/user/getUserById/"+uid+"";//获取userbyID
	}
	
	//上传带看信息
	public static String getHouseAddShowing(){
		return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/houseAddShowing";//房源上传带看信息
	}
	
	//伙伴分享
	public static String getUriWorkmateList() {
		return getUriBase()+"/HomeSE_house/mobile/workmate/getWorkmateList";//伙伴分享
	}
	
	//上传带看信息
	public static String getCustomerAddShowing(){
		return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/customerAddShowing";//客户上传带看信息
	}
	
	public static String getCustDetailed(int custId) {
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getCustDetailed/"+custId;//获取客户详情信息
		
	}
	
	public static String addCustGroup(String businessType,String gName){
		// gName is percent-encoded, so a group name containing spaces or "/" stays one segment;
		// businessType is inserted as given.
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/addCustGroup/"+businessType+"/"+Uri.encode(gName);//添加客户分组
		
	}
	
	//添加客户
	public static String addCustomer(){
		return getUriBase() + "/HomeSE_customer/mobile/mobilecustdel/addCustdel";
	}
	//更新客户
	public static String updateCustdel(){
		return getUriBase() + "/HomeSE_customer/mobile/mobilecustdel/updateCustdel";
	}
	//获取客户详情页信息
	public static String getUriCustomerDetailBase(int custId){
		return getUriBase()+"/HomeSE_customer/mobile/MobileCutomer/getMobileCustDetail/"+custId;
	}
	//更新重要客户状态
	public static String getUriUpdateImportantCust(int custId){
		return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/updateImportantCust/"+custId;
	}
	//客户途径列表
		public static String getUriCustomerDetailList(int custId,int currentPage,int pageSize){
			// The detail list methods from here on share the segment order custId, currentPage,
			// pageSize.
			return getUriBase()+"/HomeSE_customer/mobile/MobileCutomer/getMCsutomerPathwayList/"+custId+"/"+currentPage+"/"+pageSize;
		}
	//带看信息
		public static String getUriCustomerDetailGetWholeCustShowingList(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/getWholeCustShowingList/"+custId+"/"+currentPage+"/"+pageSize;
		}
//同事带看信息
		public static String getUriCustomerDetailGetWorkmateShowingFormList(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/getWorkmateShowingFormList/"+custId+"/"+currentPage+"/"+pageSize;
		}
//我的带看信息
		public static String getUriCustomerDetailGetMyCustList(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobileShowing/getMyCustList/"+custId+"/"+currentPage+"/"+pageSize;
		}
//已推送房源列表	
		public static String getUriCustomerDetailGetMobileHousePushedHouseList(){
			// Unlike the neighbouring detail methods, this URL has no customer id.
			return getUriBase()+"/HomeSE_house/mobile/mobilePush/getMobileHousePushedHouseList";
		}
//客户途径数量
		public static String getUriCustomerDetailGetMCsutomerPathwayCount(int custId){
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMCsutomerPathwayCount/"+custId;
		}
//全部客源（已联系客源和未联系客源）
		public static String getUriCustomerDetailGetMCsutomerPathwayAllList(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMCsutomerPathwayAllList/"+custId+"/"+currentPage+"/"+pageSize;
		}
		
//客户委托信息
		public static String getUriCustomerDetailGetCustEntrust(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getCustEntrust/"+custId+"/"+currentPage+"/"+pageSize;
		}
//关注房源
		public static String getUriCustomerDetailGetMCsutomerPathwayAttentionList(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMCsutomerPathwayAttentionList/"+custId+"/"+currentPage+"/"+pageSize;
		}
//看房需求
		public static String getUriCustomerDetailGetMCsutomerPathwaySearchList(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/mobilecustdel/getMCsutomerPathwaySearchList/"+custId+"/"+currentPage+"/"+pageSize;
		}
//客户跟进记录
		public static String getUriCustomerDetailGetCustomerTracks(int custId,int currentPage,int pageSize){
			return getUriBase()+"/HomeSE_customer/mobile/CustomerTrack/getCustomerTracks/"+custId+"/"+currentPage+"/"+pageSize;
		}
		public static String getUriCustomerDetailAddCustomerTrack(int custId, String content){
			// content is encoded into the path, so "a b" becomes "a%20b".
			return getUriBase()+"/HomeSE_customer/mobile/CustomerTrack/addCustomerTrack/"+custId+"/"+Uri.encode(content);
		}
		public static String getUriCustomerDetailAddCustomerTrackRadio(){
			return getUriBase()+"/HomeSE_customer/mobile/CustomerTrack/addCustomerTrackRadio";
		}
		public static String getUriCustomerDetailDeleteCustomerTrack(){
			return getUriBase()+"/HomeSE_customer/mobile/CustomerTrack/deleteCustomerTrack";
		}
		public static String getUriCustomerDetailTopCustomerTrack(){
			return getUriBase()+"/HomeSE_customer/mobile/CustomerTrack/addCustTrackTop";
		}
	
//推荐客户
		public static String getUriSaveRecommendCustomer(){
			return getUriBase() + "/HomeSE_house/mobile/mobilePush/saveRecommendCustomer";
		}
//推荐房源
		public static String getUriSaveMobileMPushMoreHouseBiz(){
			return getUriBase() + "/HomeSE_house/mobile/mobilePush/saveMobileMPushMoreHouseBiz";
		}
		
	/**-----------------------------------------------------4.常用接口------------------------------------------------------------------------*/
		//连接推送
	public static String getUriBindDevice(String systemOS, String deviceCode,String versionCode){
		// The parameters arrive as (systemOS, deviceCode, versionCode), but the URL puts
		// versionCode before deviceCode: ("android", "d1", "5") gives
		// ".../queryPersonInfo/android/5/d1".
		return getUriBase() + "/HomeSE_house/mobile/canlook/queryPersonInfo/" + systemOS + "/" + versionCode + "/"+ deviceCode;//连接推送
	}
	public static String getUriBindPush(String igetuiCode){
		// igetuiCode is appended unencoded as the last segment.
		return getUriBase() + "/HomeSE_house/mobile/canlook/savePersonInfo/" + igetuiCode ;//连接推送
	}
	//app版本更新
	public static String getUriAppUpdate(){
		// Takes no arguments; the last two segments are fixed in the string.
		return getUriBase() + "/HomeSE_main/mobile/version/updateVersion/1/1";//app版本更新
	}
	
	public static String getUriHouseID(String houseCode){
		// houseCode is inserted as the last segment without encoding.
		return getUriBase() + "/HomeSE_house/mobile/mobilehousedel/byHouseCode/" + houseCode;//房源编号用于获取房源ID
	}
	/**-----------------------------------------------------5.分享扫二维码------------------------------------------------------------------------*/
	public static String getUriQrCode(String agentId){
		// agentId goes into the query unencoded, on a fixed http host.
		return "http://mobile.example/wap/guide/agentDetail?agentId="+agentId;
	}
	//默认地图
	public static String getUriStaticMap(double longitude, double latitude, int mapWidth, int mapHeight) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.map.baidu.com/staticimage?center=");
		// Doubles are appended with Double.toString, so 116.404 stays "116.404", while magnitudes
		// below 0.001 would appear in exponent form such as "1.0E-4". Longitude comes before
		// latitude.
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);
		sb.append("&width=");
		// Integer division halves the requested size and rounds down: 721 by 480 gives width=360
		// and height=240.
		sb.append(mapWidth/2);
		sb.append("&height=");
		sb.append(mapHeight/2);
		// The zoom is fixed at 17, and the single marker sits on the same point as the center.
		sb.append("&zoom=17&markers=");
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);
		return sb.toString();
	}
    //使用帮助
	public static final String USING_HELP_URL = "http://mobile.example/help/foliohelp.html";
    
	//计算器
	public static final String MORTGAGE_CALC_URL = "http://mobile.example/wap/calcapp/index";

}
