package com.torneza.itf;

/**
 * A callback interface with two hooks, singleClick and longPress, whose behaviour implementers
 * supply.
 */
public interface ImageEventListener {
	public void singleClick();
	public void longPress();
}
