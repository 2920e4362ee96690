/*
 * Request carrying one trackId string, which its constructor sets.
 */
package com.torneza.structure;

public class RemarkRequestInfo {
	
	public RemarkRequestInfo(String trackId) {
		super();
		this.trackId = trackId;
	}

	public String trackId;

}
