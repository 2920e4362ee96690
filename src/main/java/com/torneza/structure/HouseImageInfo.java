/*
 * A serializable picture entry: a URL plus sort and type codes, as used in
 * HouseViewResultDocsInfo.picture_list.
 */
package com.torneza.structure;

import java.io.Serializable;

public class HouseImageInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public int sort;// 排序 1户型图，2室内图，3视频图，4小区图
	public String type;// 类型 HU:户型图,XQ:小区图,SN:室内图,SP:视频图
	public String url;
}
