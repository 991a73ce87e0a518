package com.pelbefen.kebang.activity.tj;

import com.pelbefen.GoogleEN.kebang.R;

/**
 * Distance (km) per hour, from the report that LctjActivity received.
 */
public class LctjChartActivity extends BaseChartActivity {
	@Override
	public void initView() {
		// Reads LctjActivity's static fields, so they must be filled before this screen starts.
		showChart(R.string.gpstj_lctj_lcqx, R.string.gpstj_lctj_gl, LctjActivity.mDateStr, LctjActivity.mOilList);
	}
}
