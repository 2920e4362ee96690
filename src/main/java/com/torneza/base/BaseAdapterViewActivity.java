/*
 * Base activity for paged, pull-to-refresh lists. onCreate builds the views through the subclass
 * hooks in a fixed order, shows the loading view and calls getDatas for the first page. Subclasses
 * pass each page to setDatas, which appends it to mItems, updates the no-data view and calls
 * dataLoadFinish to hide the spinner and decide on the footer loader. Scrolling to the end while
 * idle calls onLoadMore, which advances mPageIndex and requests the next page; onRefresh resets to
 * page 0 so the next setDatas replaces the list.
 */
package com.torneza.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.homefolio.R;
import com.torneza.util.ConstantUtil;
import com.torneza.view.MySwipeRefreshLayout;
import com.torneza.view.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Activity基类
 * 
 */
public abstract class BaseAdapterViewActivity<D, L, T extends AbsListView> extends
		BaseLoadActivity<L> implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, MySwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	protected MySwipeRefreshLayout mRefreshView;
	protected T mAdapterView;
	protected BaseListAdapter<D> mAdapter;
	protected AlphaInAnimationAdapter alphaInAnimationAdapter;
	protected List<D> mItems;
	protected View autoLoadingView;
	protected PauseOnScrollListener pauseOnScrollListener;
	/**
	 * Total page count set by the subclass through setTotalPages; while it is 0 or 1, no further
	 * page is ever requested.
	 */
	protected int mTotalPages = 0;
	/**
	 * Zero-based index of the page requested last; subclasses read it through getPageIndex when
	 * building the request.
	 */
	protected int mPageIndex = 0;
	/**
	 * Set by onRefresh so that the next setDatas clears the old rows before adding the new page.
	 */
	protected boolean isRefresh = false;
	/**
	 * Written on every scroll event and read only when scrolling stops, so the next page loads
	 * once the list has settled near its end.
	 */
	private boolean mLastItemVisible;
	private boolean isLoadingMore = false;// 下一页请求还没返回
	protected LinearLayout ll_no_data;
	protected LinearLayout progressBar;
	
	protected boolean isNeedScrollListener = true;
	protected View defultNoDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// initRefreshView looks the view up in the layout that setContentView has just set, so
		// these two calls must stay in this order.
		mRefreshView = initRefreshView();
		mRefreshView.setRefreshStyle(2);

		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		progressBar = (LinearLayout) findViewById(R.id.ll_loading);
		// The footer is created before initAdapterView so that a subclass can attach it to the
		// list there.
		autoLoadingView = initAutoLoadingView();
		autoLoadingView.setVisibility(View.GONE);
		
		defultNoDataView = initNoDataView();
		if(defultNoDataView!= null){
			ll_no_data.removeAllViews();
			ll_no_data.addView(defultNoDataView);
		}
		
		// mAdapterView is set here and is used right below by the scroll listener and initAdapter.
		initAdapterView();

		mRefreshView.setOnRefreshListener(this);

		pauseOnScrollListener = new PauseOnScrollListener(imageLoader, true,
				true);
		if(isNeedScrollListener){
			mAdapterView.setOnScrollListener(this);
		}

		initAdapter();
		
		// mItems is created after initAdapter, so it is still null while getAdapter runs.
		mItems = new ArrayList<D>();
		
		// mItems is empty at this point, so the loading view shows until the first setDatas.
		setListShown(false);
		getDatas();
	}
	
	// 如果需要自定义adapter 子类重写
	protected void initAdapter(){
		mAdapter = getAdapter();
		alphaInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
		alphaInAnimationAdapter.setAbsListView(mAdapterView);
		alphaInAnimationAdapter.setInitialDelayMillis(ConstantUtil.LIST_ANIMATION_TIME);
		setAdapter();
	}

	protected T getListView() {
		return mAdapterView;
	}

	protected abstract MySwipeRefreshLayout initRefreshView();

	protected abstract void initAdapterView();

	protected abstract void setAdapter();

	protected abstract BaseListAdapter<D> getAdapter();

	protected abstract void setContentView();

	protected View initHeaderChildView() {
		return null;
	}
	
	protected View initNoDataView(){
		return LayoutInflater.from(this).inflate(R.layout.lib_no_data, null);
	}
	
	protected View initAutoLoadingView(){
		return LayoutInflater.from(this).inflate(R.layout.lib_view_footer, null);
	}
	

	/**
	 * 更新无数据默认样式
	 */
	protected void initNoDataContainer() {
		ll_no_data.removeAllViews();
		ll_no_data.addView(defultNoDataView);
	}
	
	/**
	 * 网络出错点击空白刷新事件
	 */
	protected void noNetClick() {
		onRefresh();
	}

	/**
	 * 页面初始加载
	 * 
	 * @param shown
	 *            显示
	 */
	protected void setListShown(boolean shown) {
		if (shown) {
			mAdapterView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else if (getItems() == null || getItems().isEmpty()) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	protected void dataLoadFinish() {
		setListShown(true);
		onLoad();
	}

	protected abstract void getDatas();

	protected void setTotalPages(int totalPage) {
		mTotalPages = totalPage;
	}

	protected int getTotalPages(int totalNum) {
		// Rounds up. If PAGE_SIZE were 20, 45 items give 2 + 1 = 3 pages, 40 give exactly 2, and 0
		// gives 0.
		return totalNum % ConstantUtil.PAGE_SIZE == 0 ? totalNum / ConstantUtil.PAGE_SIZE : (totalNum / ConstantUtil.PAGE_SIZE + 1);
	}

	protected int getPageIndex() {
		return mPageIndex;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		ll_no_data.setVisibility(View.GONE);
		setListShown(false);
		mPageIndex = 0;
		isRefresh = true;
		mAdapterView.setSelection(0);
		// The refresh indicator is switched on through the handler, so it starts after this method
		// returns rather than immediately.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mRefreshView.setRefreshing(true);
			}
		});

		getDatas();
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// 上一页还在加载时不再翻页，免得页码跳过、顺序错乱
		if (isLoadingMore) {
			return;
		}
		// The index is incremented even when it passes the last page. For example, with 3 pages at
		// index 2 it becomes 3, no request is sent and isLoadingMore stays false.
		mPageIndex++;
		if (mPageIndex < mTotalPages) {
			isLoadingMore = true;
			getDatas();
		}
	}

	protected void setDatas(List<D> items) {
		// Clearing the flag first lets the next scroll to the end request another page.
		isLoadingMore = false;
		if (isRefresh) {
			mItems.clear();
			isRefresh = false;
		}
		if (items != null) {
			// An empty page shows the no-data view only if the adapter's current data is also
			// empty, so an empty later page leaves the existing rows on screen.
			if (items.size() == 0 && mAdapter.getDatas().size() == 0) {
				initNoDataContainer();
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				ll_no_data.setVisibility(View.GONE);
			}
			for (D d : items) {
				mItems.add(d);
			}
			mAdapter.setDatas(mItems);

			dataLoadFinish();
		} else {
			// 刷新时已清空的列表也要告诉适配器，没有数据时显示无数据
			if (mItems.size() == 0) {
				initNoDataContainer();
				ll_no_data.setVisibility(View.VISIBLE);
			}
			mAdapter.setDatas(mItems);
			dataLoadFinish();
		}
	}

	protected List<D> getItems() {
		return mItems;
	}

	/**
	 * 页面加载完成
	 */
	protected void onLoad() {
		mRefreshView.setRefreshing(false);
		// The footer loader shows only when there are at least two pages and the current one is
		// not the last. With 3 pages it shows at index 0 and 1 and hides at 2.
		if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
			setLoadingMore(true);
		} else {
			setLoadingMore(false);
		}
	}

	/**
	 * 是否底部加载显示
	 * 
	 * @param isHasMore
	 */
	protected void setLoadingMore(boolean isHasMore) {
		if (isHasMore) {
			mAdapterView.setPadding(0, 0, 0, 0);
			autoLoadingView.setVisibility(View.VISIBLE);
		} else {
			// A negative bottom padding equal to the footer's height pulls the hidden footer out
			// of view; before the footer is laid out its height is 0 and no offset is applied.
			mAdapterView.setPadding(0, 0, 0, -autoLoadingView.getHeight());
			autoLoadingView.setVisibility(View.GONE);
		}
	}

	public void onLastItemVisible() {
		if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
			onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end counts as reached once the visible range covers the second-to-last position.
		// With 10 items, first visible 5 and 4 shown, 5 + 4 = 9 ≥ 9.
		mLastItemVisible = (totalItemCount > 0)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		pauseOnScrollListener.onScroll(view, firstVisibleItem,
				visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mLastItemVisible) {
			onLastItemVisible();
		}
		// The image loader's listener pauses image loading while the list scrolls and flings, as
		// set by the two true arguments above.
		pauseOnScrollListener.onScrollStateChanged(view, scrollState);
	}
	
	// ==================点击事件================//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and every other position is shifted down by one, which treats the
		// first row as a header before reaching onRealItemClick.
		if (position < 1) {
			return;
		}
		onRealItemClick(parent, view, position - 1, id);
	}

	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position < 1) {
			// Returning false for position 0 leaves the long press unhandled; true marks every
			// other long press as consumed.
			return false;
		}
		onRealItemLongClick(parent, view, position - 1, id);
		return true;
	}

	public void onRealItemLongClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
	}

}
