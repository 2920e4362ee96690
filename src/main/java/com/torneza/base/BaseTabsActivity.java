/*
 * Hosts bottom tabs in a FragmentTabHost that shows their fragments in the realtabcontent
 * container; subclasses register tabs in addTabs during onCreate and switch with setTabChange,
 * which also records the index.
 */
package com.torneza.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;

import com.torneza.homefolio.R;

/**
 * 底部导航栏页面基类，每个tab对应一个Fragment
 * <p>
 * 子类在addTabs中调用addTab添加tab，用setTabChange切换。
 */
public abstract class BaseTabsActivity extends BaseActivity {

	private FragmentTabHost mTabHost;
	protected TabWidget mTabWidget;
	// 当前tab
	protected int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_tabs);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabWidget = mTabHost.getTabWidget();
		addTabs();
	}

	/**
	 * 添加所有tab
	 */
	protected abstract void addTabs();

	/**
	 * 添加tab
	 * 
	 * @param indicator tab的样式
	 * @param cls tab对应的Fragment
	 * @param args Fragment参数
	 */
	protected void addTab(View indicator, Class<? extends Fragment> cls, Bundle args) {
		// Tags are the tab count before adding, so tabs are tagged "0", "1", "2" in the order
		// added.
		String tag = String.valueOf(mTabWidget.getTabCount());
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), cls, args);
	}

	/**
	 * 切换到第index个tab
	 */
	protected void setTabChange(int index) {
		// currentIndex follows only setTabChange; a tab tapped directly does not update it.
		currentIndex = index;
		mTabHost.setCurrentTab(index);
	}
}
