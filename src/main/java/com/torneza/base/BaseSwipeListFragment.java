/*
 * Fragment counterpart of the swipe-menu list activity. It inflates lib_slide_list_content and
 * hands the root to initViews, and the overrides find the refresh view and SwipeListView by id
 * inside that root. The fragment itself is the item click, menu-creation, menu-click and swipe
 * listener, and swipe start and end do nothing unless overridden.
 */
package com.torneza.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.homefolio.R;
import com.torneza.view.MySwipeRefreshLayout;
import com.torneza.view.swipelistview.SwipeListView;
import com.torneza.view.swipelistview.SwipeMenuCreator;

public abstract class BaseSwipeListFragment<D, L> extends BaseAdapterViewFragment<D, L, SwipeListView> implements SwipeMenuCreator,
		SwipeListView.OnMenuItemClickListener, SwipeListView.OnSwipeListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_slide_list_content, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Subclasses return false to drop the divider between rows; by default the list keeps its own
	 * divider.
	 */
	protected boolean isNeedDividerLine(){
		return true;
	}


	@Override
	protected MySwipeRefreshLayout initRefreshView(View view) {
		return (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
	}


	@Override
	protected void initAdapterView(View view) {
		mAdapterView = (SwipeListView) view.findViewById(R.id.list);
		// The header and footer go in before any adapter is set, since older ListView versions
		// refuse headers added after setAdapter.
		View headerView = initHeaderChildView();
		if(headerView != null){
			mAdapterView.addHeaderView(headerView);
		}
		if(autoLoadingView != null){
			mAdapterView.addFooterView(autoLoadingView);

		}

		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
		mAdapterView.setMenuCreator(BaseSwipeListFragment.this);
		mAdapterView.setOnMenuItemClickListener(BaseSwipeListFragment.this);
		mAdapterView.setOnSwipeListener(BaseSwipeListFragment.this);
		if(false == isNeedDividerLine()){
			mAdapterView.setDivider(null);
		}
	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(alphaInAnimationAdapter);
	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {

	}


}
