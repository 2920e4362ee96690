/*
 * Shows a list of image paths as an endlessly swipeable pager of centre-cropped ImageViews loaded
 * through the application's shared image loader. A page position wraps onto the list by modulo,
 * and the click listener set beforehand is attached to each page as it is created.
 */
package com.torneza.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;

import java.util.List;

public class GalleryCommonAdapter extends PagerAdapter {

	private List<String> imagePaths;

	private View.OnClickListener onClickListener;

	public GalleryCommonAdapter(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {// 无限循环滑动
		if (imagePaths != null && !imagePaths.isEmpty()) {
			// A huge page count lets the user swipe on and on without reaching an end; an empty or
			// null list gives zero pages, so the modulo in instantiateItem never divides by zero.
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(container.getContext());
		image.setId(R.id.iv_pic);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only pages created after setOnClickListener pick up the listener; pages already on
		// screen keep what they had.
		if (onClickListener != null) {
			image.setOnClickListener(onClickListener);
		}
		// Wraps the page position onto the list, e.g. 3 paths and position 7 gives 7 % 3 = 1, the
		// second path.
		MyApplication.getInstance().imageLoader.displayImage(imagePaths.get(position%imagePaths.size()), image,
				MyApplication.getInstance().imageOptions);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The view itself is the page key, which is what isViewFromObject and destroyItem rely on.
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
