package com.torneza.itf;

/**
 * A callback interface that passes a single String argument to implementers when invoked.
 */
public interface OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(String s);
}
