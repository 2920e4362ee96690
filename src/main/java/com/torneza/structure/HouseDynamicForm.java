/*
 * One entry of a house's activity feed: its content, type, author and time, praise state and
 * price-change data, with a nested HouseDynamicItem that holds key status and store fields.
 */
package com.torneza.structure;

public class HouseDynamicForm {
	public String dynamicContent;
	public String dynamicType;
	public HouseDynamicItem houseKeyListForm;
	public String id;
	public String objectId;
	public String createdUserName;
	public String phone;

	public long createdTime;
	public int createdUserId;
	public String employeeSN;
	public String isPraise;
	/**
	 * praiseNum is boxed, so it stays null unless set, while the primitive fields default to 0.
	 */
	public Integer praiseNum;

	/**
	 * A non-static inner class, so it needs an enclosing HouseDynamicForm to be created.
	 */
	public class HouseDynamicItem {
		public long createdTime;
		public int inStoreId;
		public String inStoreName;
		public int inUserId;
		public String keyStatus;
		public String storePhone;

	}
	public String priceChangeNum;
	public Double totalPrice;
	
}
