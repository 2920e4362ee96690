/*
 * Holder with a single usercode string field.
 */
package com.torneza.structure;

public class IMAgentUcIdResultInfo {
	public String usercode;
}
