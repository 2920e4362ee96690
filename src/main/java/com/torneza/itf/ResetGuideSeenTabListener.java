package com.torneza.itf;

/**
 * A callback interface that receives an old tab index, a new tab index and a detail-tab index.
 */
public interface ResetGuideSeenTabListener {
	public void resetTab(int oldTabIndex,int newTabIndex,int newDetailTab);
}
