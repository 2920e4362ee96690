package com.torneza.itf;

/**
 * A callback interface that hands the implementer the new remark text as a String.
 */
public interface OnFinishRemarkListener {
	public void onFinishRemark(String newRemark);
}
