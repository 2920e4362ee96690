/*
 * Paged house search filter, which takes currentPage and pageSize from PageInfo. Every filter
 * value is a string except buildingId and resblockId, which are longs. resetSellData and
 * resetRentData each overwrite their own subset of the filter in one call and leave the other
 * fields, including businessType, orderKey and orderType, as they were.
 */
package com.torneza.structure;

import java.io.Serializable;

public class HouseRequestInfo extends PageInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	//必填 二手房"Sell",新房"Build",租房"Rent"
	public String businessType; 
	/**
	 * Numeric bounds such as totalPricesMin and floorMax are held as strings, and no code here
	 * parses or checks them, so empty or null values stay as given.
	 */
	public String totalPricesMin;
	public String totalPricesMax;
	public String isSalesTax;
	public String isSchoolDistrict;
	public String isSole;
	public String buildName;
	public String isFocus;
	public String isQuickActing;
	public String isKey;
	public String isLook;
	public String houseCode;
	public String bizCircleName;
	public String resblockName;
	public String buildingName;
	public String floorMin;
	public String floorMax;
	public String rentMonthPriceMin;
	public String rentMonthPriceMax;
	public String heating;
	public String isNew;
	public String buildSizeMin;
	public String buildSizeMax;
	public String bedroomAmountMin;
	public String bedroomAmountMax;
	public String orderKey;
	public String orderType;
	
	/**
	 * These are primitive longs, so they default to 0, and neither reset method changes them.
	 */
	public long buildingId;
	public long resblockId;
	public String orientation;

	/**
	 * Assigns each argument to the field of the same name with no checks, so a null argument
	 * stores null. It does not touch isSchoolDistrict, buildName, orientation, the rent fields,
	 * the ordering fields or the ids.
	 */
	public void resetSellData(String houseCode, String bizCircleName, String resblockName, String buildingName, String floorMin, String floorMax, String totalPricesMin, String totalPricesMax, String isSalesTax, String isSole,
			String isFocus, String isQuickActing, String isKey, String isLook, String buildSizeMin, String buildSizeMax, String bedroomAmountMin, String bedroomAmountMax) {
		
		this.houseCode = houseCode;
		this.bizCircleName = bizCircleName;
		this.resblockName = resblockName;
		this.buildingName = buildingName;
		this.floorMin = floorMin;
		this.floorMax = floorMax;
		this.totalPricesMin = totalPricesMin;
		this.totalPricesMax = totalPricesMax;
		this.isSalesTax = isSalesTax;
		this.isSole = isSole;
		this.isFocus = isFocus;
		this.isQuickActing = isQuickActing;
		this.isKey = isKey;
		this.isLook = isLook;
		this.buildSizeMin = buildSizeMin;
		this.buildSizeMax = buildSizeMax;
		this.bedroomAmountMin = bedroomAmountMin;
		this.bedroomAmountMax = bedroomAmountMax;
		
	}
	
	/**
	 * Overwrites the fields shared with the sale form, plus rentMonthPriceMin/Max, heating and
	 * isNew. totalPricesMin/Max, isSalesTax, isSole, isFocus, isQuickActing and isLook keep
	 * whatever an earlier resetSellData stored.
	 */
	public void resetRentData(String houseCode, String bizCircleName, String resblockName, String buildingName, String floorMin, String floorMax, String rentMonthPriceMin, String rentMonthPriceMax, String heating, String isKey,
			String isNew,String buildSizeMin, String buildSizeMax, String bedroomAmountMin,
			String bedroomAmountMax){
		this.houseCode = houseCode;
		this.bizCircleName = bizCircleName;
		this.resblockName = resblockName;
		this.buildingName = buildingName;
		this.floorMin = floorMin;
		this.floorMax = floorMax;
		this.rentMonthPriceMin = rentMonthPriceMin;
		this.rentMonthPriceMax = rentMonthPriceMax;
		this.heating = heating;
		this.isKey = isKey;
		this.isNew = isNew;
		this.buildSizeMin = buildSizeMin;
		this.buildSizeMax = buildSizeMax;
		this.bedroomAmountMin = bedroomAmountMin;
		this.bedroomAmountMax = bedroomAmountMax;
	}

}
