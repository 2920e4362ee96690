/*
 * List activity built on a sticky-headers list. The inner ListView it wraps becomes mAdapterView
 * for the base class's paging, padding and scroll code, while the header, footer, click listeners
 * and dividers are set on the sticky-headers view. It uses its own layout and leaves setAdapter to
 * subclasses.
 */
package com.torneza.base;

import android.view.View;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.view.MySwipeRefreshLayout;
import com.torneza.view.stickylistheaders.StickyListHeadersListView;

/**
 * List and Headers Activity基类
 * 
 */
public abstract class BaseListHeadersActivity<D, L> extends
		BaseAdapterViewActivity<D, L, ListView> {

	protected StickyListHeadersListView headersListView;

	@Override
	protected MySwipeRefreshLayout initRefreshView() {
		return (MySwipeRefreshLayout) findViewById(R.id.refresh);
	}

	@Override
	protected void initAdapterView() {
		headersListView = (StickyListHeadersListView) findViewById(R.id.list);
		// The base class scrolls, pads and listens on this inner list, not on the outer
		// sticky-headers view.
		mAdapterView = headersListView.getWrappedList();
		// A transparent selector removes the pressed highlight from rows of the inner list.
		mAdapterView.setSelector(R.color.transparent);
		View headView = initHeaderChildView();
		if (headView != null) {
			headersListView.addHeaderView(headView);
		}
		if (autoLoadingView != null) {
			headersListView.addFooterView(autoLoadingView);
		}
		headersListView.setOnItemClickListener(this);
		headersListView.setOnItemLongClickListener(this);
		// Clearing both the divider and its height makes rows sit directly against each other.
		headersListView.setDivider(null);
		headersListView.setDividerHeight(0);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.lib_list_headers_content);

	}

}
