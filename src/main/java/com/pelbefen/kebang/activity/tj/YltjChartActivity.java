package com.pelbefen.kebang.activity.tj;

import com.pelbefen.GoogleEN.kebang.R;

/**
 * Oil level (%) per hour, from the report that YltjActivity received.
 */
public class YltjChartActivity extends BaseChartActivity {
	@Override
	public void initView() {
		// Reads YltjActivity's static fields, so they must be filled before this screen starts.
		showChart(R.string.gpstj_yltj_ylqx, R.string.gpstj_yltj_bfj, YltjActivity.mDateStr, YltjActivity.mOilList);
	}
}
