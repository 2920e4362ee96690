/*
 * A customer list screen: the loader returns customer categories, and the chosen category's
 * customers are shown under sub-group headers, with a drawer for picking the category.
 * loadFinished stores the result in data and gives it to the drawer adapter. initDatas then
 * flattens the sub-groups of data[groupIndex] into one list for the header list. Picking a drawer
 * row, clearing the search box and each load all rebuild that list through initDatas. Typing in
 * the search box instead filters the last sub-group of the first category by name or phone and
 * shows the matches under one "search result" header.
 */
package com.torneza.homefolio.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerGroupAdapter;
import com.torneza.adapter.CustomerTypeAdapter;
import com.torneza.async.CustomerGroupLoader;
import com.torneza.base.BaseListHeadersFragment;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.AddCustomerActivity;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.itf.AddCustomerListener;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.CustomerGroupInfo;
import com.torneza.structure.CustomerGroupListInfo;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.ContactUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.view.MyDrawerLayout;

import java.util.ArrayList;
import java.util.List;

public class MainCustomerFragment extends
		BaseListHeadersFragment<CustomerResultList, List<CustomerGroupInfo>> implements OnItemClickListener<CustomerResultList>, AddCustomerListener, TextView.OnEditorActionListener, TextWatcher {

	private ActionBar mActionBar;
	/**
	 * Holds the last non-empty loader result, one entry per drawer category. A null or empty load
	 * never replaces it, so the previous categories remain available.
	 */
	private List<CustomerGroupInfo> data;
	private CustomerTypeAdapter typeAdapter;
	private CustomerGroupAdapter groupAdapter;
	private ListView lv_customer_group;
	private MyDrawerLayout drawer;
	private TextView tv_toast;
	private TextView tv_title;
	private EditText et_search;
	/**
	 * Position of the selected category in data. The field outlives view recreation, and initDatas
	 * resets it to 0 when it no longer fits.
	 */
	private int groupIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActionBar = baseActivity.mActionBar;
		((MainActivity)baseActivity).setAddCustomerListener(this);
		
		// The loader created in onCreateLoader receives this flag.
		isRefresh = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_customer, container, false);
		
		initViews(view);
		
		lv_customer_group = (ListView) view.findViewById(R.id.lv_customer_group);
		drawer = (MyDrawerLayout) view.findViewById(R.id.drawer);
		tv_toast = (TextView) view.findViewById(R.id.tv_toast);
		
		if(typeAdapter == null){
			typeAdapter = new CustomerTypeAdapter(getActivity());
		}
		lv_customer_group.setAdapter(typeAdapter);
		lv_customer_group.setOnItemClickListener(onItemClickListener);
		// Re-highlights the current category when the view is rebuilt, because groupIndex survives
		// on the fragment.
		typeAdapter.setCurrentIndex(groupIndex);
		
		View titleView = LayoutInflater.from(baseActivity).inflate(R.layout.view_customer_title, null);
		tv_title = (TextView) titleView.findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		if(mActionBar == null){
			mActionBar= getBaseActivity().mActionBar;
		}
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setCustomView(titleView);
		mActionBar.setDisplayShowCustomEnabled(true);
		// After a load, data is still set when the view is recreated, so the title shows the
		// selected category. Before the first load, the default tab title is used.
		if(data != null){
			tv_title.setText(data.get(groupIndex).groupName);
		} else {
			tv_title.setText(R.string.tab_customer_source);
		}
		
		// et_search is assigned only in initHeaderChildView, so the header must already be built
		// at this point.
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(this);
		
		return view;
	}
	
	@Override
	protected View initHeaderChildView() {
		View view = LayoutInflater.from(baseActivity).inflate(
				R.layout.main_customer_header, null);
		et_search = (EditText) view.findViewById(R.id.et_search);
		return view;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
	}

	/**
	 * Runs on every edit. An empty query restores the selected category's full list and scrolls to
	 * the top, the same rebuild a drawer click does. Any other text re-filters at once.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final String query = Tools.trim(et_search.getText().toString());
		
		if(Tools.isEmpty(query)){
			
			typeAdapter.setCurrentIndex(groupIndex);							
			headersListView.smoothScrollToPosition(0);
			getItems().clear();
			List<CustomerResultList> customerResultList = new ArrayList<CustomerResultList>();
			initDatas(customerResultList);
			setDatas(customerResultList);
		}else{
			goToSearch(query);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			
			final String query = Tools.trim(et_search.getText().toString());
			
			// An empty query on the search key shows a prompt and returns false, so the key is not
			// consumed.
			if(Tools.isEmpty(query)){				
				
				ToastUtil.toast(R.string.input_name_or_tele_search_prompt);
				return false;
			}
			
			goToSearch(query);			
			
			hideInputWindow();
		}		
		// True is also returned for every non-search action, which consumes them as well.
		return true;
	}
	
	/**
	 * Clears the list and fills it with matches from the first category's last sub-group. It also
	 * swaps the group headers for a single search-result header. While data is null or empty, the
	 * list is simply emptied and the headers are left as they were.
	 */
	private void goToSearch(String query){
		
		getItems().clear();
		List<CustomerResultList> customerResultList = new ArrayList<CustomerResultList>();
		if(data!=null && data.size() > 0){
			
			List<CustomerGroupListInfo> groupData = new ArrayList<CustomerGroupListInfo>();
			CustomerGroupListInfo groupItem = new CustomerGroupListInfo();
			groupItem.groupName = getString(R.string.search_result);
			
			// This is the same list whose size loadFinished shows as the customer total; a first
			// group without sub-groups has none.
			List<CustomerGroupListInfo> subGroups = data.get(0).groupData;
			List<CustomerResultList> customerList = subGroups == null || subGroups.isEmpty() ? null : subGroups.get(subGroups.size()-1).childData;
			
			if(customerList !=null && customerList.size() > 0){			
				
				for(int i =0; i < customerList.size(); i++){
					
					CustomerResultList resultList = customerList.get(i);
					// The match is a plain substring test on the trimmed fields. For example,
					// query "138" matches phone "13812345678", and a name match alone is also
					// enough.
					if(Tools.trim(resultList.custName).contains(query) || Tools.trim(resultList.phone).contains(query)){
						
						customerResultList.add(resultList);
					}
				}
			}
			// The header is set even when nothing matches, so the empty result still sits under
			// the search-result title.
			groupData.add(groupItem);
			groupAdapter.setGroupData(groupData);
		}
		setDatas(customerResultList);
	}
	
	@Override
	protected void setAdapter() {
		// groupAdapter is assigned only in getAdapter, so that call must have happened first.
		headersListView.setAdapter(groupAdapter);
	}
	
	@Override
	protected BaseListAdapter<CustomerResultList> getAdapter() {
		groupAdapter = new CustomerGroupAdapter(getActivity(), this);
		return groupAdapter;
	}

	@Override
	protected void getDatas() {
		// Restarting loader 0 discards any earlier result, so each refresh goes through
		// onCreateLoader and loadFinished again.
		getLoaderManager().restartLoader(0, null, this);		
	}

	@Override
	protected void loadFinished(int flag, List<CustomerGroupInfo> result) {
		List<CustomerResultList> customerResultList = new ArrayList<CustomerResultList>();
		if(result != null && result.size() > 0){
			// The total-count prompt is shown only for the first page, and only when that
			// sub-group has at least one customer.
			if(getPageIndex() == 0){
				List<CustomerGroupListInfo> subGroups = result.get(0).groupData;
				if(subGroups !=null && subGroups.size() > 0){
					List<CustomerResultList> resultList = subGroups.get(subGroups.size() - 1).childData;
					if(resultList!=null && resultList.size() > 0){				
						baseActivity.showPromptToast(tv_toast, Tools.getReleaseString(getString(R.string.total_customer_prompt), resultList.size()));
					}
				}
			}
			data = result;
			initDatas(customerResultList);
			
			typeAdapter.setDatas(data);	
		}
		// A null or empty result still reaches setDatas with an empty list, so the visible list is
		// cleared while data keeps the previous categories.
		setDatas(customerResultList);
	}
	
	private void initDatas(List<CustomerResultList> customerResultList){
		
		if(data != null) {
			// Guards against a shrunken result: if groupIndex is 3 and only 2 categories arrive,
			// category 0 is shown instead.
			if(groupIndex > data.size() -1){
			
				groupIndex = 0;
			}
			CustomerGroupInfo customerGroupInfo = data.get(groupIndex);
			// A category without sub-groups leaves groupAdapter's previous headers in place and
			// produces an empty list; only the title changes.
			if(customerGroupInfo.groupData!=null && customerGroupInfo.groupData.size() > 0){
				groupAdapter.setGroupData(customerGroupInfo.groupData);
				
				for(int i = 0; i< customerGroupInfo.groupData.size();i++){
					CustomerGroupListInfo item = customerGroupInfo.groupData.get(i);
					if(item.childData != null && item.childData.size() > 0){	
						customerResultList.addAll(item.childData);
					}
				}
			}
			
			tv_title.setText(customerGroupInfo.groupName);
		}
	}

	@Override
	public Loader<List<CustomerGroupInfo>> onCreateLoader(int id, Bundle args) {
		return new CustomerGroupLoader(getActivity(), BaseParams.getInstance()
				.getBaseParams(), isRefresh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			if (drawer.isDrawerOpen(lv_customer_group)){
				drawer.closeDrawer(lv_customer_group);
			} else {
				drawer.openDrawer(lv_customer_group);
			}
			break;
			
		default:
			break;
		}
		
	}

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
			// Tapping the already selected row does nothing and leaves the drawer open. Any other
			// row rebuilds the list for the new category, then closes the drawer.
			if(groupIndex != position){
				groupIndex = position;
				typeAdapter.setCurrentIndex(groupIndex);							
				headersListView.smoothScrollToPosition(0);
				getItems().clear();
				List<CustomerResultList> customerResultList = new ArrayList<CustomerResultList>();
				initDatas(customerResultList);
				setDatas(customerResultList);
				drawer.closeDrawer(lv_customer_group);
			}
		}
	};

	@Override
    public void onItemClick(int index, CustomerResultList item, View view) {
    	switch (view.getId()) {
		case R.id.iv_customer_chat:
			ContactUtil.goToChatCustomer(baseActivity, item.custId);
			break;

		case R.id.iv_customer_call:
			ContactUtil.goToCall(baseActivity, item.phone, true);
			break;
		default:
			break;
		}
    }
    
    @Override
	protected void onRealItemClick(AdapterView<?> parent, View view,
			int position, long id) {
    	// The position is used directly as an index into getItems(), and the whole item is passed
    	// to the detail screen under "info".
    	CustomerResultList resultList = getItems().get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", resultList);
		goToOthers(CustomerDetailActivity.class, bundle);
	}

	@Override
	public void goToAddCustomer() {
		// The cap is 100 customers when isDeal() is true and 150 otherwise. For example, with
		// isDeal() true and customerSize at 100, the test 100 > 100 fails and the "full" toast is
		// shown.
		if (((MyApplication.getInstance().sharedPreferencesFactory.isDeal()) ? 100
				: 150) > MyApplication.getInstance().customerSize) {
			goToOthers(AddCustomerActivity.class);
		} else {
			ToastUtil.toast(R.string.customer_is_full);
		}
	}

}
