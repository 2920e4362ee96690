/*
 * A serializable row of the house list, with its picture, block name, alias, sale and rent prices,
 * size, layout, string flags and attention count. It also has client-side fields for header
 * display and selection. HouseDetailResultInfo extends this class, so any field added here also
 * appears on the detail object.
 */
package com.torneza.structure;

import java.io.Serializable;

/*
* 房源list列表实体对象
*/
public class HouseResultList implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * id and houseId are separate ints; the constructor and resetValue set id only.
	 */
	public int id;
	public String titleImgUrl;
	public String resblockName;
	public String houseAlias;
	public double totalPrices;
	public double rentMonthPrice;
	public double buildSize;
	public String houseType;
	public String orientation;

	public String houseCode;
	public String layers;
	public String status;
	public int houseId;
	public double unitPrice;
	public int holderId;
	public String createdTime;
	public String heating;
	public String isSalesTax;
	public String isSchoolDistrict;
	public String isFocus;
	public String isSole;
	public String isKey;
	public String isEspecial;
	public String isStoregroupWHP;
	public String isMyAttention;
	public String isInvalid;
	public String isHasShow;
	public int attentionCount;
	public String isQuickActing;
	// 表头显示数据--辅助字段
	public int look_type = -1;
	/**
	 * Both this field and look_type start at -1, not 0, so an unset value can be told apart from a
	 * real 0.
	 */
	public int impression_code = -1;
	public boolean isSelected = false;

	public HouseResultList() {

	}

	/**
	 * Sets only these nine fields; the rest keep their defaults: null, 0, false, or -1 for
	 * look_type and impression_code.
	 */
	public HouseResultList(int id, String titleImgUrl, String resblockName, String houseAlias, double totalPrices, double rentMonthPrice, double buildSize, String houseType, String orientation) {
		super();
		this.id = id;
		this.titleImgUrl = titleImgUrl;
		this.resblockName = resblockName;
		this.houseAlias = houseAlias;
		this.totalPrices = totalPrices;
		this.rentMonthPrice = rentMonthPrice;
		this.buildSize = buildSize;
		this.houseType = houseType;
		this.orientation = orientation;
	}
	
	/**
	 * Overwrites only id, titleImgUrl and createdTime and leaves every other field as it was;
	 * createTime is stored as given, with no format check.
	 */
	public void resetValue(int id, String titleImgUrl,String createTime) {
		this.id = id;
		this.titleImgUrl = titleImgUrl;
		this.createdTime = createTime;
	}
}
