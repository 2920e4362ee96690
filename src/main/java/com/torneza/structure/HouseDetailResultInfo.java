/*
 * Holds the full detail of one house, adding prices, key custody, showing counts, bookable showing
 * slots and the response status to the list-row fields of HouseResultList. Key records arrive as
 * Keyform entries and showing slots as CanLook entries, both inner classes, while flat keyName,
 * keyStatus, lookDate, startTime and endTime fields sit beside them. Time values come in mixed
 * forms: Keyform.createdTime and lastShowingDateAnother are longs, while CanLook dates and times
 * are strings.
 */
package com.torneza.structure;

import java.io.Serializable;
import java.util.List;

/*
* 房源详情
*/
public class HouseDetailResultInfo extends HouseResultList {

	private static final long serialVersionUID = 1L;

	public double purchasePrice;

	public double guidePrice;
	
	/**
	 * The class extends HouseResultList, so the status of the response is carried by result and
	 * resultMsg, declared here.
	 */
	public int result;

	public List<Keyform> listkeys;
	
	/**
	 * 钥匙所在门店名称
	 */
	public String inStoreName;
	
	/**
	 * 钥匙所在门店电话
	 */
	public String storePhone;
	
	/**
	 * 钥匙持有人
	 */
	public int keyHolder;
	
	public String resultMsg;
	
	public String createdTimeDel;
	
	/**
	 * Keyform is a non-static inner class, so creating one directly needs an enclosing
	 * HouseDetailResultInfo instance.
	 */
	public class Keyform implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * keystatus
		 */
		public String keyStatus;
		
		/**
		 * createdTime
		 */
		public long createdTime;
		
		/**
		 * inUserId
		 */
		public int inUserId;
		
		/**
		 * inStoreId
		 */
		public int inStoreId;
		
		/**
		 * 钥匙所在门店电话
		 */
		public String storePhone;
		
		/**
		 * 钥匙所在门店名称
		 */
		public String inStoreName;
		
		
	}
	/**
	 * 经纪人姓名
	 */
	public String KeyBrokerName;
	
	/**
	 * 经纪人电话
	 */
	public String KeyBrokerPhone;
	
	/*
	 * 已带看次数
	 */
	public int showCount;
	
	/**
	 * 分享数
	 */
	public int recommendCount;
	
	/**
	 * 标题图片对象 
	 */
	public String titlepicImg;
	/**
	 * 状态
	 */
	public String state;
	
	
	/**
	 * 可带看时间 集合 CanLook
	 */
	public List<CanLook> canLooks;
	/**
	 * 上次带看日期
	 */
	public long lastShowingDateAnother;
	
	/**
	 * 可带看时间 封装对象类
	 */
	public class CanLook implements Serializable{

		/**
		 * CanLook is also a non-static inner class, so it can only be created through an enclosing
		 * HouseDetailResultInfo.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 主键
		 */
		public int pkid;
		
		 /**
		    * 房源编码
		    */
		public int houseDelId;
		
		 /**
	    * 创建人ID
	    */
		public int createdUserId;
		
		 /**
		    * 带看日期
		    */
		public String lookDate;
		
		/**
		 * 带看时间_开始
		 */
		public String startTime;	
		/**
		   * 带看时间_结束
		 */
		public String endTime;
		
		/**
		 * 创建时间
		 */
		public String createdTime;
		
		/**
		 * 描述
		 */
		public String description;
		/**
		 * 有效期
		 */
		public String endDate;
	}
	
	/**
	 * 我的跟进次数
	 */
	public int myTrackCount;
	
	/**
	 * 我的带看次数
	 */
	public int myShowCount;
	
	/**
	 * 钥匙尾号
	 */
	public String keyName;
	/**
	 * 钥匙状态
	 */
	public String keyStatus;
	/**
	 * 钥匙持有人电话
	 */
	public String keyPhone;
	
	/**
	 * 房源编码
	 */
	public int houseDelId;
	
	/**
	 * 带看日期
	 */
	public String lookDate;
	
	/**
	 * 带看时间_开始
	 */
	public String startTime;
	
	/**
	 * 带看时间_结束
	 */
	public String endTime;
	
}
