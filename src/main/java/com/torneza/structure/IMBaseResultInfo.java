/*
 * Base of the IM responses, holding an error code and a message; the two-argument constructor
 * copies result into errorno and resultMsg into error.
 */
package com.torneza.structure;

/*
 * 基础返回值
 */
public class IMBaseResultInfo {
	
	/**
	 * 错误码
	 */
	public int errorno;
	/**
	 * 错误信息
	 */
	public String error;

	public IMBaseResultInfo() {
		super();
	}

	public IMBaseResultInfo(int result, String resultMsg) {
		super();
		this.errorno = result;
		this.error = resultMsg;
	}

}
