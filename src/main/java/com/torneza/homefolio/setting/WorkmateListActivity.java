/*
 * Shows a paged workmate list that can be filtered by name. The action bar search view writes the
 * name into one shared request object, and each refresh starts a loader that reads that object
 * together with the page number. Each result becomes the row list and a page count for the base
 * list screen.
 */
package com.torneza.homefolio.setting;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.WorkmateListAdapter;
import com.torneza.async.WorkmateListLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.R;
import com.torneza.structure.WorkmateInfo;
import com.torneza.structure.WorkmateRequestInfo;
import com.torneza.structure.WorkmateResult;
import com.torneza.util.ConstantUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事列表
 */
public class WorkmateListActivity extends BaseListActivity<WorkmateInfo, WorkmateResult> implements
        SearchView.OnQueryTextListener {
    /**
     * Shared by the search methods, which set userName, and onCreateLoader, which sets page number
     * and size; each load sends the object as it stands.
     */
    private WorkmateRequestInfo info = new WorkmateRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.chat_workmate_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menu_search = menu.add(R.string.customer_pathway_search);
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint(getString(R.string.saerch_member_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setActionView(menu_search, searchView);
        MenuItemCompat.setShowAsAction(menu_search, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text drops the filter and reloads at once; typing only stores the name,
        // which takes effect on the next load, such as a submit or the next page.
        if (Tools.isEmpty(newText)) {
            info.userName = null;
            onRefresh();
        } else {
            info.userName = newText;
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        return true;
    }

    private void search(String searchParams) {
        // The keyboard is hidden first; an empty query clears the filter, so the refresh returns
        // the unfiltered list.
        hideInputWindow();
        if (Tools.isEmpty(searchParams)) {
            info.userName = null;
        } else {
            info.userName = searchParams;
        }
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected BaseListAdapter<WorkmateInfo> getAdapter() {
        return new WorkmateListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader with the same id replaces any earlier request, so a new page or search
        // supersedes a load still running.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int loaderId, WorkmateResult result) {
        List<WorkmateInfo> datas = new ArrayList<WorkmateInfo>();
        // Total pages start at 0 and are raised to 100 only when the response has result 1 and at
        // least PAGE_SIZE workmates; a failed, empty or short page leaves 0.
        setTotalPages(0);
        if (result != null && result.result == 1 && result.mobileWorkmateForms != null && !result.mobileWorkmateForms.isEmpty()) {

            datas.addAll(result.mobileWorkmateForms);
            if (result.mobileWorkmateForms.size() >= ConstantUtil.PAGE_SIZE) {
                setTotalPages(100);
            }
        }
        setDatas(datas);

    }

    @Override
    public Loader<WorkmateResult> onCreateLoader(int id, Bundle bundle) {
        // A missing bundle or key falls back to page 0.
        info.pageNo = (bundle != null) ? bundle.getInt("pageIndex", 0) : 0;
        info.pageSize = ConstantUtil.PAGE_SIZE;
        return new WorkmateListLoader(this, UriUtil.getUriWorkmateList(), BaseParams.getInstance().getBaseParams(), info);
    }

}
