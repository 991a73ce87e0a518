/*
 * Edits the view and control permissions of one sub-account on one device. initView reads the
 * account ID and IMEI extras. initDate fills both spinners with two items keyed "0" and "1" and
 * asks the server for the current permissions. iSocketResponse handles two replies: the query
 * reply, which selects the spinner items matching the returned View and Control numbers, and the
 * edit reply, which shows success or the server's MSG. The top-right button sends the keys of the
 * selected items as the new permissions.
 */
package com.pelbefen.kebang.activity;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.requset.SubAccountRequest;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class ZzhglXgzzhActivity extends BaseActivity {
	private String accountID;
	private String imei;
	private Spinner viewSpinner;
	private Spinner controlSpinner;
	private List<SpinnerItem> viewlist = new ArrayList<SpinnerItem>();
	private List<SpinnerItem> controlList = new ArrayList<SpinnerItem>();
	private ArrayAdapter<SpinnerItem> viewAdapter;
	private ArrayAdapter<SpinnerItem> controlAdapter;

	@Override
	public void initView() {

		// getExtras() must not be null; opening this screen without extras throws here.
		accountID = getIntent().getExtras().getString("accountID");
		imei = getIntent().getExtras().getString("IMEI");

		setLoadView(R.layout.zzhgl_xgzzh_activity,
				R.string.toptitle_zzhgl_xgzzh);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);

		viewSpinner = (Spinner) findViewById(R.id.zzhgl_xgzzh_activity_viewSpinner);
		controlSpinner = (Spinner) findViewById(R.id.zzhgl_xgzzh_activity_controlSpinner);

	}

	@Override
	public void initDate() {

		// Order matters: index 0 holds key "0" and index 1 holds key "1". This lets
		// iSocketResponse use the server's numeric View and Control values directly as list
		// indexes.
		viewlist.add(new SpinnerItem("0", getResources().getString(R.string.zzhgl_xgzzh_no)));
		viewlist.add(new SpinnerItem("1", getResources().getString(R.string.zzhgl_xgzzh_yes)));

		controlList.add(new SpinnerItem("0", getResources().getString(R.string.zzhgl_xgzzh_no)));
		controlList.add(new SpinnerItem("1", getResources().getString(R.string.zzhgl_xgzzh_yes)));

		viewAdapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, viewlist);

		viewSpinner.setAdapter(viewAdapter);

		controlAdapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, controlList);

		controlSpinner.setAdapter(controlAdapter);

		// Sent only after both adapters are set, so the reply can select positions in them.
		mSocketPacket.pack(SubAccountRequest.subAccountPermission(accountID, imei));

		sendSocketDataForISocketResponse(mSocketPacket);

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

		// Sends the key ("0" or "1") of each selected item. Each spinner always holds two items,
		// so a selection exists.
		mSocketPacket.pack(SubAccountRequest.editSubAccountPermission(accountID, imei,
				((SpinnerItem) viewSpinner.getSelectedItem()).getKey(), ((SpinnerItem) controlSpinner
						.getSelectedItem()).getKey()));
		sendSocketData(mSocketPacket, true);

	}

	@Override
	public void iSocketResponse(String responseStr) {

		// {"SubAccountPermission":"OK","Control":0,"View":1,"MSG":""}
		try {
			// 查询权限
			if (CheckMethodUtil.getResultForMethod("SubAccountPermission", responseStr)) {

				JsonObject jsonparerStr = jsonparer.parse(responseStr).getAsJsonObject();

				// Any value other than "OK" counts as failure, and the server's MSG is added to
				// the alert.
				if (jsonparerStr.get("SubAccountPermission").getAsString().trim().equals("OK")) {

					int mView = jsonparerStr.get("View").getAsInt();
					int mControl = jsonparerStr.get("Control").getAsInt();
					// 设置选中项
					viewSpinner.setSelection(viewAdapter.getPosition(viewlist.get(mView)));
					controlSpinner.setSelection(controlAdapter.getPosition(controlList.get(mControl)));
				} else {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_fail) + ":"
							+ jsonparerStr.get("MSG").getAsString().trim()));
				}
				// 编辑权限
			} else if (CheckMethodUtil.getResultForMethod("EditSubAccountPermission", responseStr)) {

				JsonObject jsonparerStr = jsonparer.parse(responseStr).getAsJsonObject();

				if (jsonparerStr.get("EditSubAccountPermission").getAsString().trim().equals("OK")) {

					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_ok).toString()));

				} else {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_fail) + ":"
							+ jsonparerStr.get("MSG").getAsString().trim()));
				}

			}

		} catch (JsonSyntaxException e) {
			// Only malformed JSON is caught here. A missing field makes get return null, and the
			// NullPointerException that follows is not caught.
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_fail)));
		}

	}

}
