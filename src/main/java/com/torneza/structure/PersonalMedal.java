/*
 * BaseResult carrying one string, the address of a badge image.
 */
package com.torneza.structure;

public class PersonalMedal extends BaseResult {

	/**
	 * 勋章图片地址
	 */
	public String badge;
}
