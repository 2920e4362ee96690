package com.torneza.structure;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailInfo extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String customCode;//客户CODE
	public int custId;//客户ID
	public String customerName;	//客户名称
	public int showCount;//	带看次数
	public int recommendCount;//	推荐次数
	/**
	 * An int here, while title is a String in CustomerBaseInfo.
	 */
	public int title;//	称谓
	public String isMobileReg;//	是否有APP账号
	public String createdTime;	//创建时间
	public String lastKeepTime;	//最后跟进时间
	public int myShowCount;//	我带看次数
	public int myTrackCount;//	我跟进次数
	public int lastRelationType;//	我跟最后跟进关系
	public int isLoginClient;//	登入标识(0：无手机登入  1：android  2：ios)
	public int chatCount;//	沟通次数
	public int isVipcustomer;//第三方客户 1:是,0：否
	public int roomLow;//	户型下限
	public int roomUp;//	户型上限
	public double buildSizeMin;//	面积下限
	public double buildSizeMax;//	面积上限
	public double totalPriceMin;//	预算下限
	public double totalPriceMax;//	预算上限
	/**
	 * An int here, while entrustCount is a String in CustomerBaseInfo.
	 */
	public int entrustCount;
	public List<Integer> customerIds;
}
