/*
 * Serializable share data for a house: the user and house ids as strings, the picture, block and
 * layout, area, sale and rent prices, and the agent's name and phone.
 */
package com.torneza.structure;

import java.io.Serializable;

public class ShareContent implements Serializable{

	private static final long serialVersionUID = 1L;
	public String userId;
	public String houseId;
	public String titleImg;
	public String community;
	public String roomType;
	public String orientation;
	public int roomNum;
	public int hallNum;
	public double area;
	public double totalPrice;
	public double unitPrice;
	public double rentPrice;
	public String agentName;
	public String phone;
}
