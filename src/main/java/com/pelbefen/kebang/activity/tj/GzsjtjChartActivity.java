package com.pelbefen.kebang.activity.tj;

import com.pelbefen.GoogleEN.kebang.R;

/**
 * Working minutes per hour, from the report that GzsjtjActivity received.
 */
public class GzsjtjChartActivity extends BaseChartActivity {
	@Override
	public void initView() {
		// Reads GzsjtjActivity's static fields, so they must be filled before this screen starts.
		showChart(R.string.gpstj_gzsjtj_gzsjqx, R.string.gpstj_gzsjtj_fz, GzsjtjActivity.mDateStr, GzsjtjActivity.mOilList);
	}
}
