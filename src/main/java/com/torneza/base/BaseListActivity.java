/*
 * Plain ListView version of the list activity. It uses the lib_list_content layout, finds the
 * refresh view and the list by id, adds the optional header and the footer loader, and sets the
 * animation wrapper as the adapter.
 */
package com.torneza.base;

import android.view.View;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.view.MySwipeRefreshLayout;

/**
 * ListView Activity基类
 * 
 */
public abstract class BaseListActivity<D, L> extends BaseAdapterViewActivity<D, L, ListView>{

	

	@Override
	protected MySwipeRefreshLayout initRefreshView() {
		return (MySwipeRefreshLayout) findViewById(R.id.refresh);
	}

	@Override
	protected void initAdapterView() {
		mAdapterView = (ListView) findViewById(R.id.list);
		View headView = initHeaderChildView();
		// A header added here occupies position 0, which the click handlers skip by shifting
		// positions down by one.
		if (headView != null) {
			mAdapterView.addHeaderView(headView);
		}
		if (autoLoadingView != null) {
			// The footer is always added to the list, and setLoadingMore later hides or shows it
			// instead of removing it.
			mAdapterView.addFooterView(autoLoadingView);
		}
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);

	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(alphaInAnimationAdapter);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.lib_list_content);
	}

}
