/*
 * One viewed house in a showing, with the house id, satisfaction and isReciprocalFrame. The
 * three-argument constructor sets all three; the empty one leaves them null or 0.
 */
package com.torneza.structure;

public class LookedHouse {

	public int houseDelId;
	public String satisfaction;
	public String isReciprocalFrame;

	public LookedHouse() {

	}
	
	public LookedHouse(int houseDelId, String satisfaction, String isReciprocalFrame) {
		this.houseDelId = houseDelId;
		this.satisfaction = satisfaction;
		this.isReciprocalFrame = isReciprocalFrame;
	}
}
