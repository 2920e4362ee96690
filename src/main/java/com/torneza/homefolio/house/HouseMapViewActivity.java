/*
 * Shows a house's coordinates as text: the longitude and latitude extras are read in
 * initIntentData during super.onCreate, then formatted into the location string once the layout is
 * set.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.widget.TextView;

import com.torneza.base.BaseActivity;
import com.torneza.homefolio.R;

/**
 * 房源位置：没有地图可用，只显示房源详情传来的经纬度
 */
public class HouseMapViewActivity extends BaseActivity {

	private double longitude;
	private double latitude;

	@Override
	protected void initIntentData(Bundle bundle) {
		// An extra that is absent reads as 0.0.
		longitude = bundle.getDouble("longitude");
		latitude = bundle.getDouble("latitude");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_map_view);
		mActionBar.setTitle(R.string.house_location);
		TextView tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setText(getString(R.string.house_location_coordinate,
				String.valueOf(longitude), String.valueOf(latitude)));
	}

}
