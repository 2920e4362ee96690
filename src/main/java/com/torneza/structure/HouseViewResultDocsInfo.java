/*
 * Payload of a house view response, with snake_case fields: coordinates; block, district and
 * business-circle ids and names; layout counts; prices and payments; tags; and pictures as
 * HouseImageInfo entries.
 */
package com.torneza.structure;

import java.util.List;

public class HouseViewResultDocsInfo {
	public double area;
	public double baidu_la;
	public double baidu_lo;
	public String bizcircle_id;
	public String bizcircle_name;
	public int blueprint_hall_num;
	public int blueprint_bedroom_num;
	public String building_finish_year;
	public String building_type;
	public String city_id;
	public String community_id;
	public String community_name;
	public String district_id;
	public String district_name;
	public String decoration;
	public double down_payment;
	public double monthly_payment;
	public String orientation;
	public String floor_state;
	public int is_followed;
	public String house_code;
	public String title;
	public double unit_price;
	public List<String> tags;
	public List<HouseImageInfo> picture_list;
	public double price;
	public String heating_type;
}
