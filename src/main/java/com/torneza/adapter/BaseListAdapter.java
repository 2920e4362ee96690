/*
 * Base class for the list adapters that follow. It keeps its own item list in place of
 * ArrayAdapter's internal storage, so getCount and getItem read that list, and setDatas swaps the
 * list in and redraws. The constructor takes the shared image loader and display options from the
 * application singleton, and subclasses write getView using the inflater it prepares.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torneza.homefolio.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {

	protected LayoutInflater mInflater;
	protected Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	private List<D> mInfos = new ArrayList<D>();

	public BaseListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.imageLoader = MyApplication.getInstance().imageLoader;
		this.options = MyApplication.getInstance().imageOptions;
	}

	public int getCount() {
		return mInfos.size();
	}

	public D getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so the same id can point to a different item after setDatas.
		return position;
	}

	public void setDatas(List<D> infos) {
		// Keeps the caller's list rather than a copy. It must not be null, since getCount calls
		// size on it.
		mInfos = infos;
		notifyDataSetChanged();
	}

	public List<D> getDatas() {
		return mInfos;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

}
