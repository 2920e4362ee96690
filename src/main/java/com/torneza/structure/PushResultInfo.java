/*
 * The aps block of a push payload: alert, sound and badge, all held as strings.
 */
package com.torneza.structure;

public class PushResultInfo {

	public String alert;
	public String sound;
	public String badge;
	
}
