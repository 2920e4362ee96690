/*
 * Adds a typed data payload to the IM error code and message.
 */
package com.torneza.structure;

public class IMBaseResultDataInfo<T> extends IMBaseResultInfo {
	public T data;
}
