/*
 * Holds the igetuiCode token string used to bind push.
 */
package com.torneza.structure;

public class PushBindInfo {

	public String igetuiCode;// 令牌

}
