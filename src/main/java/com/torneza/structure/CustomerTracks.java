/*
 * Track entry with string ids and duration, a long createdTime, and int trackType and isTop.
 */
package com.torneza.structure;

/**
 * 客户详情 我的跟进
 *
 */
public class CustomerTracks {
	public String trackId;
	public String trackContent;
	public String fileId;
	public long createdTime;
	public int trackType;
	public int isTop;
	public String duration;


	/**
	 * Prints every field in a bracketed name=value form, in declaration order.
	 */
	@Override
	public String toString() {
		return "CustomerTracks [trackId=" + trackId + ", trackContent="
				+ trackContent + ", fileId=" + fileId + ", createdTime="
				+ createdTime + ", trackType=" + trackType + ", isTop=" + isTop
				+ ", duration=" + duration + "]";
	}

}
