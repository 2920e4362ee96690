/*
 * Envelope of a house view response, with errno and error, and the payload in data.
 */
package com.torneza.structure;

public class HouseViewResultInfo {
	public int errno;
	public String error;
	public HouseViewResultDocsInfo data;
}
