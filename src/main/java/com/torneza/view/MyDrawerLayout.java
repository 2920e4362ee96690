/*
 * DrawerLayout subclass that adds no behavior.
 */
package com.torneza.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * 侧滑抽屉布局
 */
public class MyDrawerLayout extends DrawerLayout {

	/**
	 * Only the XML inflation constructor exists, so it must be created from a layout.
	 */
	public MyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
