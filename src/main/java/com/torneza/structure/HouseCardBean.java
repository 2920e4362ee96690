/*
 * Holds a serializable summary card of one house listing, filled in one step by its constructor.
 * It carries the code, type, title, cover picture, hall and bedroom counts, area, an integer
 * price, orientation and a URL.
 */
package com.torneza.structure;

import java.io.Serializable;

public class HouseCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String house_code;
	public String house_type;
	public String title;
	public String cover_pic;
	public int blueprint_hall_num;
	public int blueprint_bedroom_num;
	public double area;
	public int price;
	public String orientation;
	public String m_url;
	
	/**
	 * Copies each argument into the field of the same name; the hall count comes before the
	 * bedroom count, so swapping them at a call site still compiles but mislabels the card.
	 */
	public HouseCardBean(String house_code, String house_type, String title, String cover_pic, int blueprint_hall_num,
			int blueprint_bedroom_num, double area, int price, String orientation, String m_url) {
		this.house_code = house_code;
		this.house_type = house_type;
		this.title = title;
		this.cover_pic = cover_pic;
		this.blueprint_hall_num = blueprint_hall_num;
		this.blueprint_bedroom_num = blueprint_bedroom_num;
		this.area = area;
		this.price = price;
		this.orientation = orientation;
		this.m_url = m_url;
	}
	
	
}
