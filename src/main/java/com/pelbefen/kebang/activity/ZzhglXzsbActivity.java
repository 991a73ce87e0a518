/*
 * Shows an expandable list of devices that can be added to one sub-account. initView reads the
 * "AccountID" extra. initDate builds ZzhglXzsbAdapter from the static group and child lists held
 * in ConsoleActivity, so the list shows whatever those lists hold when this screen opens. No
 * socket request is sent, and socket replies are ignored.
 */
package com.pelbefen.kebang.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.ZzhglXzsbAdapter;

/**
 * 子账户添加设备（主列表）
 * 
 */
public class ZzhglXzsbActivity extends BaseActivity {

	private ExpandableListView exlistview;

	private String accountID;

	private ZzhglXzsbAdapter mAdapter;

	@Override
	public void initView() {

		accountID = getIntent().getExtras().getString("AccountID");

		setLoadView(R.layout.zzhgl_xzsb_activity, R.string.toptitle_zzhgl_xzsb);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);

		exlistview = (ExpandableListView) findViewById(R.id.zzhgl_xzsb_activity_exlistview);
	}

	@Override
	public void initDate() {

		// 加载数据
		mAdapter = new ZzhglXzsbAdapter(mContext, ConsoleActivity.mGroupList, ConsoleActivity.mChildList, accountID);
		exlistview.setAdapter(mAdapter);

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClickTopLeftBtn() {

		finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void iSocketResponse(String responseStr) {

	}
}
