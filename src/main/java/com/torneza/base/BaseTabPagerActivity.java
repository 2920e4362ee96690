/*
 * Builds a tab strip over a ViewPager from one layout: onCreate sets up the TabHost, lets the
 * subclass register tabs through addTab, then gives the pager an adapter that creates each
 * Fragment from the recorded class and arguments. Two listeners keep tab and page in step:
 * choosing a tab moves the pager, and a swipe selects the tab. The two lists filled by addTab stay
 * index-aligned with the tabs, since position i in each belongs to the tab added i-th.
 */
package com.torneza.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.torneza.homefolio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部tab加ViewPager的页面基类，点击tab或左右滑动切换Fragment
 * <p>
 * 子类在addTabs中调用addTab添加tab。
 */
public abstract class BaseTabPagerActivity extends BaseActivity {

	private TabHost mTabHost;
	protected TabWidget mTabWidget;
	private ViewPager mViewPager;

	private List<Class<? extends Fragment>> fragmentClasses = new ArrayList<Class<? extends Fragment>>();
	private List<Bundle> fragmentArgs = new ArrayList<Bundle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_tab_pager);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabWidget = mTabHost.getTabWidget();
		mViewPager = (ViewPager) findViewById(R.id.pager);

		// Must run before the adapter is set, so getCount already sees every registered tab.
		addTabs();

		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(BaseTabPagerActivity.this, fragmentClasses.get(position).getName(),
						fragmentArgs.get(position));
			}

			@Override
			public int getCount() {
				return fragmentClasses.size();
			}
		});

		// tab和页面互相同步
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				mViewPager.setCurrentItem(mTabHost.getCurrentTab());
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mTabHost.setCurrentTab(position);
			}
		});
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
		// 内容由ViewPager显示，tab本身用空内容
		mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(fragmentClasses.size())).setIndicator(indicator)
				.setContent(new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						return new View(BaseTabPagerActivity.this);
					}
				}));
		// Recorded after the tab is added, whose tag was the list size beforehand, so the third
		// tab is tagged "2" and uses index 2 of both lists.
		fragmentClasses.add(cls);
		fragmentArgs.add(args);
	}
}
