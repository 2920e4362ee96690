/*
 * Form for adding a showing, with date, begin and end times, customer and house ids, satisfaction,
 * isReciprocalFrame and result, all strings, even the ids.
 */
package com.torneza.structure;

public class MobileAddShowingForm {
	
	public String showDate;
	
	public String showBeginTime;
	
	public String showEndTime;
	
	public String custId;
	
	public String houseDelId;
	
	public String satisfaction;
	
	public String isReciprocalFrame;
	
	public String showResult;
}
