/*
 * Reuses the parent pager adapter's page creation and only switches each image to FIT_CENTER, so
 * the whole picture is scaled to fit the page; the cast assumes the parent returns an ImageView.
 */
package com.torneza.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 看大图的无限循环翻页适配器：同 GalleryCommonAdapter，但整张图完整显示
 */
public class GalleryAdapter extends GalleryCommonAdapter {

	public GalleryAdapter(List<String> imagePaths) {
		super(imagePaths);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = (ImageView) super.instantiateItem(container, position);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return image;
	}

}
