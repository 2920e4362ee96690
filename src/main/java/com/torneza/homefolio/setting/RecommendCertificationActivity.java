/*
 * Reads the code extra while the base onCreate runs, then shows it trimmed with Tools.trim inside
 * a formatted string once the layout is set.
 */
package com.torneza.homefolio.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.torneza.base.BaseActivity;
import com.torneza.homefolio.R;
import com.torneza.util.Tools;

/**
 * 推荐认证：显示设置页传来的本人编号（code）
 */
public class RecommendCertificationActivity extends BaseActivity {

	private String code;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Stays null when the extra is absent, or when there are no extras at all, since
		// initIntentData is then not called; null then goes to Tools.trim as is.
		code = bundle.getString("code");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_certification);
		mActionBar.setTitle(R.string.recommend_certification);
		TextView tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setText(getString(R.string.recommend_certification_code,
				Tools.trim(code)));
	}

}
