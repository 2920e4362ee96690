package com.torneza.homefolio;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * 让 TabHost 运行真实代码（在 robolectric.properties 里登记给所有测试）：Robolectric 自带的 ShadowTabHost
 * 把页签加到 TabHost 自己身上而不是 TabWidget 里，主界面给 TabWidget 子项设的点击就没有了
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** TabSpec 也用真实代码 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
