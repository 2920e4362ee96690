/*
 * Login payload made of a token string and a uc_id string.
 */
package com.torneza.structure;

public class IMLoginResultInfo {
	public String token;
	public String uc_id;
}
