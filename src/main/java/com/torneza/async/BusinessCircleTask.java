/*
 * Loads the business circle list in the background in two steps: getJsonResult fetches the
 * response for the first URL, then getListData turns it into CustomerDelBizcircleForm items.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.CustomerDelBizcircleForm;

import java.util.List;

/**
 * 获取商圈列表
 */
public class BusinessCircleTask extends BaseAsyncTask<List<CustomerDelBizcircleForm>> {

    public BusinessCircleTask(OnPostResultListener<List<CustomerDelBizcircleForm>> resultListener) {
        super(resultListener);
    }

    @Override
    protected List<CustomerDelBizcircleForm> doInBackground(String... uri) {
        return mDataUtil.getListData(mDataUtil.getJsonResult(uri[0], params), CustomerDelBizcircleForm.class);
    }
}
