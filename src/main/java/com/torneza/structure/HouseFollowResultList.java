/*
 * One follow-up record with author, type, content, time and like count; trackId is a String, the
 * same type as HouseTrackAgreeRequestInfo.trackId.
 */
package com.torneza.structure;

public class HouseFollowResultList {
	
	public String trackId;
	
	public String phone;
	
	public String createdUserName;
	
	public String createdUserId;
	
	public String empSN;
	
	public String trackType;
	
	public String trackContent;
	
	public long createdTime;
	
	public int goodNum;
	
	/**
	 * 判断是否点赞
	 */
	public String isGood;
	
}
