/*
 * Shows the sub-account list and lets the user add entries or switch a delete mode on and off.
 * initDate sends a list query, and iSocketResponse parses the reply and puts a fresh
 * SubAccountListAdapter on the ListView. One refresh listener goes to both the add dialog and
 * every adapter, so either can call refreshData to send the list query again. The top-right button
 * flips the static delStatus flag and asks the adapter to redraw its rows.
 */
package com.pelbefen.kebang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.SubAccountListAdapter;
import com.pelbefen.kebang.custom.AddSubAccountDialog;
import com.pelbefen.kebang.parser.SubAccountParser;
import com.pelbefen.kebang.requset.SubAccountRequest;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.SubAccount;

import java.util.ArrayList;

/**
 * 子账户管理
 * 
 * 
 */
public class ZzhglActivity extends BaseActivity {

	private Button addBtn;

	private ListView listView;

	private SubAccountListAdapter adapter;
	/**
	 * Each parsed reply replaces this list; it is never appended to.
	 */
	private ArrayList<SubAccount> list = new ArrayList<SubAccount>();

	/**
	 * Static, so the delete-mode flag outlives this activity instance and can be read from outside
	 * it; initView resets it and switchDelStatus toggles it here.
	 */
	public static boolean delStatus = false;// 默认为删除状态未开启

	// 当我们添加，删除，和编辑之后刷新界面的时候，会需要重写发送一次查询列表的请求
	// 我们这里就使用监听器来干这件事
	private RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {

		@Override
		public void refreshData() {

			// Sends the same list query as initDate through the activity's shared mSocketPacket,
			// so the list can be rebuilt after an add, delete or edit.
			mSocketPacket.pack(SubAccountRequest.subAccountList());
			sendSocketData(mSocketPacket, true);

		}
	};

	@Override
	public void initView() {
		setLoadView(R.layout.zzhgl_activity, R.string.toptitle_zzhgl);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
		// Reset on every initView, so a new screen starts outside delete mode even if the static
		// flag was left true by an earlier instance.
		delStatus = false;

		this.addBtn = (Button) findViewById(R.id.zzhgl_activity_addBtn);
		this.listView = (ListView) findViewById(R.id.zzhgl_activity_listview);

	}

	@Override
	public void initDate() {

		mSocketPacket.pack(SubAccountRequest.subAccountList());
		sendSocketDataForISocketResponse(mSocketPacket);

	}

	@Override
	public void initEvents() {

		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddSubAccountDialog mDialog = new AddSubAccountDialog(mContext);
				// 传递刷新监听器对象
				mDialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
				mDialog.show();

			}
		});

	}

	@Override
	public void onClickTopLeftBtn() {

		finish();
	}

	@Override
	public void onClickTopRightBtn() {

		switchDelStatus();

	}

	@Override
	public void iSocketResponse(String responseStr) {
		// Only replies that pass this SubAccountList check are handled; any other reply is
		// ignored. A null parse result shows the "no data" alert and leaves the current list in
		// place.
		if (CheckMethodUtil.getResultForLength("SubAccountList", responseStr, 14)) {

			list = SubAccountParser.getSubAccountList(responseStr);

			if (list != null) {

				// A new adapter is built for each reply, so the refresh listener has to be set on
				// it again every time.
				adapter = new SubAccountListAdapter(mContext, list);
				// 设置监听器
				adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
				listView.setAdapter(adapter);

			} else {

				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.zzhgl_zwsj)));
			}

		} else if (CheckMethodUtil.getResultForLength("SubAccountList", responseStr, 14)) {

			list = SubAccountParser.getSubAccountList(responseStr);

			if (list != null) {

				adapter = new SubAccountListAdapter(mContext, list);
				// 设置监听器
				adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
				listView.setAdapter(adapter);

			} else {

				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.zzhgl_zwsj)));
			}

		}

	}

	private void switchDelStatus() {
		// Entering delete mode swaps the icon and disables the top-left button, so the screen
		// cannot be closed that way while in this mode; leaving the mode restores both.
		if (!delStatus) {
			topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
			// 在删除模式下让返回按钮失效
			topLeftBtn.setEnabled(false);
			delStatus = true;
		} else if (delStatus) {
			topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
			topLeftBtn.setEnabled(true);
			delStatus = false;
		}
		// 通知适配器数据作了变化
		if (adapter != null) {
			// Rows are redrawn so the adapter can show the new flag value; this is skipped when no
			// list reply has arrived yet.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callback shared by the add dialog and the list adapter; the implementation above sends the
	 * list query again.
	 */
	public interface RefreshDataChangeListener {

		public void refreshData();
	}
}
