/*
 * Base activity for lists whose rows swipe open a menu. It sets the lib_slide_list_content layout,
 * finds the refresh view and SwipeListView in it by id, and registers itself as the click,
 * menu-creation, menu-click and swipe listener. Rows are filled through alphaInAnimationAdapter.
 * Subclasses supply the menu and click handling and can override the empty swipe start and end
 * hooks.
 */
package com.torneza.base;

import android.view.View;

import com.torneza.homefolio.R;
import com.torneza.view.MySwipeRefreshLayout;
import com.torneza.view.swipelistview.SwipeListView;
import com.torneza.view.swipelistview.SwipeMenuCreator;

public abstract class BaseSwipeListActivity<D, L> extends BaseAdapterViewActivity<D, L, SwipeListView> implements SwipeMenuCreator,
		SwipeListView.OnMenuItemClickListener, SwipeListView.OnSwipeListener{

	@Override
	protected MySwipeRefreshLayout initRefreshView() {
		return (MySwipeRefreshLayout) findViewById(R.id.refresh);
	}

	@Override
	protected void initAdapterView() {

		mAdapterView = (SwipeListView) findViewById(R.id.list);
		// The optional header and footer must be added before an adapter is set, since older
		// ListView versions reject header views added after setAdapter.
		View headerView = initHeaderChildView();
		if(headerView != null){
			mAdapterView.addHeaderView(headerView);
		}
		if(autoLoadingView != null){
			mAdapterView.addFooterView(autoLoadingView);

		}
		
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
		mAdapterView.setMenuCreator(BaseSwipeListActivity.this);
		mAdapterView.setOnMenuItemClickListener(BaseSwipeListActivity.this);
		mAdapterView.setOnSwipeListener(BaseSwipeListActivity.this);
		
		
	}
	
	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(alphaInAnimationAdapter);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.lib_slide_list_content);
	}

	@Override
	public void onSwipeStart(int position) {
		
	}

	@Override
	public void onSwipeEnd(int position) {
		
	}
	
	
}
