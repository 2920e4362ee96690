package com.torneza.itf;

/**
 * A callback interface with one method; the caller decides when onRefresh fires.
 */
public interface OnRefreshListener {
	public void onRefresh();
}
