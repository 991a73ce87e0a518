/*
 * Lists historical report records. It reads a ConsoleChildVO under "gpsvo" and a ReportHistory
 * list under "alarmList" from the intent, then hands both to LsjlListAdapter, which fills the list
 * view.
 */
package com.pelbefen.kebang.activity.tj;

import android.view.View;
import android.widget.ListView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.LsjlListAdapter;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ReportHistory;

import java.util.ArrayList;

public class LsjlListActivity extends BaseActivity {

	private LsjlListAdapter adapter;
	private ConsoleChildVO vo;
	private ArrayList<ReportHistory> reportHistoryList;

	private ListView listView;

	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		// The serialized extra is cast without checking its element types. initDate passes this
		// same list reference to the adapter, so the caller must put it under the "alarmList" key.
		reportHistoryList = (ArrayList<ReportHistory>) this.getIntent().getSerializableExtra("alarmList");
		setLoadView(R.layout.gps_tj_lsjl_list_activity, R.string.gpstj_lsjl);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.gps_tj_lsjl_list_activity_listview);
	}

	@Override
	public void initDate() {
		adapter = new LsjlListAdapter(mContext, reportHistoryList, vo);
		listView.setAdapter(adapter);
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClickTopLeftBtn() {
		this.finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void iSocketResponse(String responseStr) {

	}

}
