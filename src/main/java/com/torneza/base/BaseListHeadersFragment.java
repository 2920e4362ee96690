/*
 * Base fragment for lists whose sections have pinned headers. It inflates a layout holding a
 * refresh view and a sticky-header list and passes the root to initViews. initRefreshView and
 * initAdapterView then find those views by id. The sticky wrapper takes the header, footer, click,
 * scroll and header-change listeners, while the plain list inside it becomes mAdapterView. Both
 * sticky-header callbacks are empty, so subclasses override only what they need.
 */
package com.torneza.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.view.MySwipeRefreshLayout;
import com.torneza.view.stickylistheaders.StickyListHeadersListView;

/**
 * 带headers的listFragment基类，使用StickyListHeader
 */
public abstract class BaseListHeadersFragment<D, L> extends BaseAdapterViewFragment<D, L, ListView> implements StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {
	/**
	 * Sticky-header wrapper around the real list; header settings go through it, while
	 * mAdapterView holds the list inside it.
	 */
	protected StickyListHeadersListView headersListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_list_headers_content, container, false);
		initViews(view);
		return view;
	}

	protected boolean isNeedDividerLine(){
		return true;
	}


	@Override
	protected MySwipeRefreshLayout initRefreshView(View view) {
		return (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
	}


	@Override
	protected void initAdapterView(View view) {
		isNeedScrollListener = false;
		headersListView = (StickyListHeadersListView) view.findViewById(R.id.list);
		// The base class works with the inner ListView, so adapter-level code sees a plain list
		// even though the wrapper draws the pinned headers.
		mAdapterView = headersListView.getWrappedList();
		// A transparent selector hides the pressed highlight on rows.
		mAdapterView.setSelector(R.color.transparent);
		View headerView = initHeaderChildView();
		if(headerView != null){
			headersListView.addHeaderView(headerView);
		}
		// autoLoadingView is added as a footer only when the base class has created one.
		if(autoLoadingView != null){
			headersListView.addFooterView(autoLoadingView);
		}
		headersListView.setOnItemClickListener(this);
		headersListView.setOnItemLongClickListener(this);
		headersListView.setOnStickyHeaderChangedListener(this);
		headersListView.setOnStickyHeaderOffsetChangedListener(this);
		// Rows draw beneath the pinned header rather than starting below it, and headers stay
		// pinned while scrolling.
		headersListView.setDrawingListUnderStickyHeader(true);
		headersListView.setAreHeadersSticky(true);
		headersListView.setOnScrollListener(this);
		if(false == isNeedDividerLine()){
			headersListView.setDivider(null);
		}
		headersListView.setDivider(null);
		headersListView.setDividerHeight(0);
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {

	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {

	}

}
