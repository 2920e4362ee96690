/*
 * ListView version of the list fragment. onCreateView inflates lib_list_content and hands it to
 * initViews, which calls back here to find the views, attach the optional header and footer
 * loader, and set the animation wrapper as the adapter. Subclasses can turn row dividers off
 * through isNeedDividerLine.
 */
package com.torneza.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.view.MySwipeRefreshLayout;

/**
* ListView Fragment基类
* 
*/
public abstract class BaseListFragment<D, L> extends
	BaseAdapterViewFragment<D, L, ListView> {
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_list_content, container, false);
		// This runs on every view creation; after the first, data already held by the fragment is
		// shown again rather than fetched.
		initViews(view);
		
		return view;
	}
	
	/**
	 * 若需要禁止画分割线  请重写此方法 return false 即可
	 * @return 画分割线默认为TRUE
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
		// The list is looked up in the view passed in rather than in the activity, since the
		// fragment's layout is not attached yet.
		mAdapterView = (ListView)view.findViewById(R.id.list);
		View headView = initHeaderChildView();
		if (headView != null) {
			mAdapterView.addHeaderView(headView);
		}
		if (autoLoadingView != null) {
			mAdapterView.addFooterView(autoLoadingView);
		}
		mAdapterView.setOnItemClickListener(this);
		mAdapterView.setOnItemLongClickListener(this);
		// A subclass returning false from isNeedDividerLine removes the row divider.
		if(!isNeedDividerLine()){
			mAdapterView.setDivider(null);
		}
	}

	@Override
	protected void setAdapter() {
		mAdapterView.setAdapter(alphaInAnimationAdapter);
	}
}
