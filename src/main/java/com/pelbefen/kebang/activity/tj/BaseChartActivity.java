package com.pelbefen.kebang.activity.tj;

import android.view.View;
import android.view.ViewGroup;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.custom.BarChartView;
import com.pelbefen.kebang.vo.Oil;

import java.util.List;

/**
 * Common part of the statistic chart screens: shows the readings of the report screen that started
 * it as a bar chart inside R.id.barchart.
 */
public abstract class BaseChartActivity extends BaseActivity {
	/**
	 * @param titleResID screen title
	 * @param unitResID  unit of the values, shown after the date
	 */
	protected void showChart(int titleResID, int unitResID, String date, List<Oil> list) {
		// The chart layout has to be loaded first, or findViewById(R.id.barchart) below finds no
		// container.
		setLoadView(R.layout.chart, titleResID);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		BarChartView chartView = new BarChartView(this);
		// The caption is the date, two spaces, then the unit text.
		chartView.setData(date + "  " + getString(unitResID), list);
		((ViewGroup) findViewById(R.id.barchart)).addView(chartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void onClickTopLeftBtn() {
		// The top left button only closes the chart screen.
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
	}

	@Override
	public void iSocketResponse(String responseStr) {
	}
}
