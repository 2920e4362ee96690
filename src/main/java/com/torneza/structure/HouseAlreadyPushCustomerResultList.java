/*
 * One customer a house was pushed to, with id, name, three contact number fields, a status and a
 * long look-time value.
 */
package com.torneza.structure;

public class HouseAlreadyPushCustomerResultList {

	public int custId;
	
	public String custName;
	
	public String officeNo;
	
	public String mpno;
	
	public String telno;
	
	public String status;
	
	public long custLookTime;
}
