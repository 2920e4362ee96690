/*
 * Push payload: an aps block with alert data, plus url, type and val strings.
 */
package com.torneza.structure;

public class PushResult {
	public PushResultInfo aps;
	public String url;
	public String type;
	public String val;
}
