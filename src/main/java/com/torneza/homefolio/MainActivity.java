/*
 * Hosts the four bottom tabs (dynamics, house sources, customer sources, settings) inside
 * BaseTabsActivity and keeps the action bar title and two menu items in step with the selected
 * tab. addTabs fixes the tab order, so the indices 0 to 3 used by TITLES, resetMenuItem and the
 * tab listeners all refer to that order. A tab click updates the title and menu before switching
 * the page. Menu taps go to menuListener, which opens the dynamic settings screen or forwards to
 * the AddCustomerListener registered by the customer page.
 */
package com.torneza.homefolio;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.base.BaseTabsActivity;
import com.torneza.homefolio.customer.fragment.MainCustomerFragment;
import com.torneza.homefolio.dynamic.DynamicSettingActivity;
import com.torneza.homefolio.dynamic.fragment.MainDynamicFragment;
import com.torneza.homefolio.house.fragment.MainHouseFragment;
import com.torneza.homefolio.setting.fragment.MainSettingFragment;
import com.torneza.itf.AddCustomerListener;
import com.torneza.util.ToastUtil;

/**
 * 主页面，包涵底部导航栏，4个主要功能页面：动态，房源，客源，设置。
 * <p>
 * 动态页面右上角的编辑菜单打开DynamicSettingActivity.class<br>
 * 客源页面右上角的添加客户，交由AddCustomerListener处理<br>
 * 
 * @see {@link MainDynamicFragment} {@link MainHouseFragment}
 *      {@link MainCustomerFragment}
 */
public class MainActivity extends BaseTabsActivity {

	// 对应每个tab的标题
	private static int[] TITLES = new int[] { R.string.dynamic_main_title, R.string.tab_house_source, R.string.tab_customer_source, R.string.mine_title };

	/**
	 * Created in onCreateOptionsMenu and null until then, which resetMenuItem checks for.
	 */
	private MenuItem menu_edit;
	private MenuItem menu_input_customer;

	private AddCustomerListener addCustomerListener;

	/**
	 * Time of the first back press in a pending exit pair; 0 means no press is pending.
	 */
	private long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_tab_height));
		mTabWidget.setBackgroundResource(R.drawable.bg_bottom);
		mTabWidget.setLayoutParams(params);
		initTabListener();

		mActionBar.setTitle(TITLES[currentIndex]);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mSwipeBackLayout.setEnableGesture(false);
	}

	/**
	 * 重写按下回退按钮，按下2次才退出，而不是只要按退出就退出
	 */
	@Override
	public void onBackPressed() {
		long currentBackTime = System.currentTimeMillis();
		// Example: presses at 10000 ms and 11500 ms exit, since 1500 < 2000. Presses at 10000 ms
		// and 12500 ms only show the prompt again and restart the window.
		if (lastBackTime == 0 || currentBackTime - lastBackTime >= 2000L) {
			lastBackTime = currentBackTime;
			ToastUtil.toast(R.string.exit_app_prompt);
		} else {
			// Cleared so that a later return to this activity needs two presses again.
			lastBackTime = 0;
			super.onBackPressed();
		}
	}

	/**
	 * 初始化底部tab的点击事件
	 */
	private void initTabListener() {
		for (int index = 0; index < mTabWidget.getChildCount(); index++) {
			mTabWidget.getChildAt(index).setOnClickListener(new MyTabListener(index));
		}
	}

	/**
	 * 底部tab切换事件的回调，包括设置右上角菜单和文字显示的转场
	 */
	private class MyTabListener implements View.OnClickListener {

		private int index;

		public MyTabListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab that is already shown does nothing, so the page is not switched
			// again.
			if (index != currentIndex) {
				mActionBar.setDisplayShowTitleEnabled(true);
				mActionBar.setDisplayShowCustomEnabled(false);
				resetMenuItem(index);
				// The customer tab (index 2) keeps whatever title is already set.
				if (index != 2) {
					mActionBar.setTitle(TITLES[index]);
				}
				setTabChange(index);
			}
		}
	}

	public void setAddCustomerListener(AddCustomerListener addCustomerListener) {
		this.addCustomerListener = addCustomerListener;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu_edit = menu.add(R.string.btn_edit);
		menu_input_customer = menu.add(R.string.customer_add_customer_title).setIcon(R.drawable.customer_add);

		MenuItemCompat.setShowAsAction(menu_edit, MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu_input_customer, MenuItem.SHOW_AS_ACTION_ALWAYS);
		// The menu items exist only from here on, so the visibility for the tab shown at creation
		// is applied now.
		resetMenuItem(currentIndex);
		return true;
	}

	private void resetMenuItem(int currentIndex) {
		if (menu_edit == null || menu_input_customer == null) {
			return;
		}
		menu_edit.setVisible(false);
		menu_input_customer.setVisible(false);
		// Edit is shown only on the dynamics tab (0) and add-customer only on the customer tab
		// (2). The other tabs show neither item.
		switch (currentIndex) {
		case 0:
			menu_edit.setVisible(true);
			break;
		case 2:
			menu_input_customer.setVisible(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void menuListener(MenuItem item) {

		if (item == menu_edit) {
			goToOthers(DynamicSettingActivity.class);
		} else if (item == menu_input_customer && addCustomerListener != null) {
			addCustomerListener.goToAddCustomer();
		}
	}

	@Override
	protected void addTabs() {
		// The order here sets each tab's index and must stay aligned with TITLES and the index
		// checks above.
		addTab(initTabView(R.drawable.tab_dynamic_selector, R.string.tab_dynamic), MainDynamicFragment.class, null);
		addTab(initTabView(R.drawable.tab_house_source_selector, R.string.tab_house_source), MainHouseFragment.class, null);
		addTab(initTabView(R.drawable.tab_customer_source_selector, R.string.tab_customer_source), MainCustomerFragment.class, null);
		addTab(initTabView(R.drawable.tab_me_selector, R.string.tab_setting), MainSettingFragment.class, null);
	}

	private View initTabView(int tabIcon, int tabText) {
		View tab = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
		ImageView iv_tab = (ImageView) tab.findViewById(R.id.iv_tab);
		TextView tv_tab = (TextView) tab.findViewById(R.id.tv_tab);
		iv_tab.setImageResource(tabIcon);
		tv_tab.setText(tabText);
		return tab;
	}

}
