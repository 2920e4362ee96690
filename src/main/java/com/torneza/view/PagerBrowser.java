/*
 * Wraps a pager, a row of dot indicators and an optional caption inflated from one layout.
 * setPagerAdapter builds one dot per page and registers this view as the page listener; each
 * selection maps the pager position back to a page index with modulo size and moves the selected
 * dot. The page index may be set before the adapter: it is stored and applied once the adapter
 * arrives.
 */
package com.torneza.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.util.Tools;

/**
 * 
 * 自定义滑动浏览器,包括小白点的提示和页面的滑动
 * 
 */
public class PagerBrowser extends RelativeLayout implements
		ViewPager.OnPageChangeListener {
	private MyViewPager pager;
	private ViewGroup viewGroup;

	private int size;
	private int index;
	private TextView tv_pager_prompt;
	private PointView[] points;

	public PagerBrowser(Context context) {
		super(context);
		init();
	}

	public PagerBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerBrowser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.view_pager_browser, this);
		pager = (MyViewPager) findViewById(R.id.pager);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		tv_pager_prompt = (TextView) findViewById(R.id.tv_pager_prompt);
	}

	/**
	 * 设置当前页码
	 * 
	 * @param pagerIndex
	 *            从0开始
	 */
	public void setPagerIndex(int pagerIndex) {
		this.index = pagerIndex;
		if (size > 1) {
			// The pager item is offset by size * 10000 so that position % size gives the page:
			// size 4 and index 2 go to item 40002, and 40002 % 4 = 2; with a single page no move
			// is made.
			pager.setCurrentItem(size * 10000 + index);
		}
	}

	/**
	 * 设置底部提示语句
	 * 
	 * @param prompt
	 */
	public void setPagerPrompt(String prompt) {
		if (Tools.isEmpty(prompt)) { // 提示语句为空时隐藏
			tv_pager_prompt.setVisibility(View.GONE);
		} else {
			tv_pager_prompt.setVisibility(View.VISIBLE);
			tv_pager_prompt.setText(Tools.trim(prompt));
		}
	}

	/**
	 * 获得当前页码，从0开始
	 * 
	 * @return
	 */
	public int getPagerIndex() {
		return index;
	}

	/**
	 * 设置自定义的PagerAdapter
	 * 
	 * @param adapter
	 * @param size
	 *            适配器的图片数量
	 */
	public void setPagerAdapter(PagerAdapter adapter, int size) {
		// An early return keeps size, the dots and the adapter as they were, so they stay in step.
		if (adapter == null || size <= 0)
			return;
		this.size = size;
		viewGroup.removeAllViews();
		points = new PointView[size];
		for (int i = 0; i < size; i++) {
			points[i] = new PointView(getContext());
			// The dot for an index set earlier through setPagerIndex starts selected.
			if (i == index) {
				points[i].setSelected(true);
			} else {
				points[i].setSelected(false);
			}
			viewGroup.addView(points[i]);
		}
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		if (size > 1) {
			pager.setCurrentItem(size * 10000 + index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// size is at least 1 here, since this listener is registered only after setPagerAdapter
		// accepts a positive size.
		index = (position % size);
		for (int i = 0; i < size; i++) {
			if (i == index) {
				points[i].setSelected(true);
			} else {
				points[i].setSelected(false);
			}
		}
	}
}
