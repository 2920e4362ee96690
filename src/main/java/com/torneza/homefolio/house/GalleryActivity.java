/*
 * Full-screen pager for browsing a list of image paths, opened at a given index. The "data" string
 * list and the "pageIndex" int are read from the launch bundle and handed to PagerBrowser through
 * a GalleryAdapter.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;

import com.torneza.adapter.GalleryAdapter;
import com.torneza.base.BaseFragmentActivity;
import com.torneza.homefolio.R;
import com.torneza.view.PagerBrowser;

import java.util.List;

public class GalleryActivity extends BaseFragmentActivity {

	private PagerBrowser imageBrowser;
	private int pageIndex;
	private List<String> imagePaths;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Defaults to the first image when no index is passed.
		pageIndex = bundle.getInt("pageIndex", 0);
		imagePaths = bundle.getStringArrayList("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base setup runs.
		isHasContainer = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		imageBrowser = (PagerBrowser) findViewById(R.id.imageBrowser);
		// Without a "data" list the browser gets no adapter and stays empty.
		if (imagePaths != null) {
			imageBrowser.setPagerAdapter(new GalleryAdapter(imagePaths), imagePaths.size());
			imageBrowser.setPagerIndex(pageIndex);
		}
	}

}
