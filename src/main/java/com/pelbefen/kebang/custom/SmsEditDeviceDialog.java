/*
 * Edits one stored SMS-mode tracker. The constructor takes the SIM choice and model from the
 * GpsInfo row. initView fills the form from that row and links the two SIM checkboxes. initData
 * builds the model and group spinners and preselects the stored values, and it relies on the views
 * that initView looked up. A click on OK checks the fields in order, writes them back to the same
 * row, shows a success alert through a broadcast, closes the dialog and asks the listener to
 * reload its list.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 修改设备窗口: the SMS-mode counterpart of EditImeiDialog. Shows the add-device form filled with a stored
 * device and writes the changes back to its GpsInfo row.
 */
public class SmsEditDeviceDialog extends BaseDialog implements View.OnClickListener {
	private GpsInfo gpsInfo;
	private EditText sbmcET, tel1, tel2, pwd;//设备名称, 电话1，电话2，密码
	private Button okBtn, cancelBtn;//确定，取消
	private Spinner groupSpinner, modelSpinner;//组别选择spinner和型号选择spinner
	private CheckBox checkBox, checkBox2;//第一个/第二个手机卡
	private String isUseCard1, modelstring;//选择手机卡 "1"/"2"，型号
	private List<Map<String, Object>> model = new ArrayList<Map<String, Object>>();//型号的集合
	private List<SpinnerItem> groupList = new ArrayList<SpinnerItem>();
	private AlertIntentUtils mAlertIntentUtils;
	/**
	 * May stay null; saving then notifies no one.
	 */
	private SmsConsoleActivity.RefreshListener mRefreshListener;

	public SmsEditDeviceDialog(Context context, GpsInfo gpsInfo) {
		super(context);
		this.gpsInfo = gpsInfo;
		// Only the exact text "2" selects the second card; any other value, including the empty
		// default, selects the first.
		isUseCard1 = "2".equals(gpsInfo.getIsUseCard2()) ? "2" : "1";
		modelstring = gpsInfo.getModel();
		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}

	public void setRefreshListener(SmsConsoleActivity.RefreshListener mRefreshListener) {
		this.mRefreshListener = mRefreshListener;
	}

	@Override
	public void initView() {
		setLoadView(R.layout.sms_add_device_dialog);
		TextView titleTV = (TextView) findViewById(R.id.sms_edit_device_title);
		titleTV.setText(R.string.add_editimei_dialog_title);
		titleTV.setVisibility(View.VISIBLE);
		sbmcET = (EditText) findViewById(R.id.sms_add_device_dialog_sbmc);
		tel1 = (EditText) findViewById(R.id.sms_add_device_dialog_tel1);
		tel2 = (EditText) findViewById(R.id.sms_add_device_dialog_tel2);
		pwd = (EditText) findViewById(R.id.sms_add_device_dialog_pwd);
		groupSpinner = (Spinner) findViewById(R.id.sms_add_device_dialog_zbbm);
		modelSpinner = (Spinner) findViewById(R.id.sms_add_device_dialog_model);
		okBtn = (Button) findViewById(R.id.sms_add_device_dialog_okbtn);
		cancelBtn = (Button) findViewById(R.id.sms_add_device_dialog_cancelbtn);
		checkBox = (CheckBox) findViewById(R.id.sms_add_device_dialog_tel1cb);
		checkBox2 = (CheckBox) findViewById(R.id.sms_add_device_dialog_tel2cb);
		sbmcET.setText(gpsInfo.getGpsName());
		tel1.setText(gpsInfo.getTel1());
		tel2.setText(gpsInfo.getTel2());
		pwd.setText(gpsInfo.getPassWord());
		// The stored choice always checks exactly one of the two boxes.
		checkBox.setChecked(isUseCard1.equals("1"));
		checkBox2.setChecked(isUseCard1.equals("2"));
		// The two checkboxes act as a radio pair, as in SmsAddDeviceDialog.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking one box checks the other, so one card always stays chosen. The nested
				// setChecked fires the other listener once, which then sets this box to the state
				// it already has; CompoundButton reports only real changes, so the calls stop
				// there.
				isUseCard1 = isChecked ? "1" : "2";
				checkBox2.setChecked(!isChecked);
			}
		});
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isUseCard1 = isChecked ? "2" : "1";
				checkBox.setChecked(!isChecked);
			}
		});
	}

	@Override
	public void initData() {
		Resources res = mContext.getResources();
		// Same models, icons and order as SmsAddDeviceDialog.
		int[] icons = { R.drawable.d102, R.drawable.d306, R.drawable.d103ab_plus, R.drawable.d104,
				R.drawable.d105, R.drawable.d106, R.drawable.d107, R.drawable.d301, R.drawable.d302,
				R.drawable.d303a, R.drawable.d303b, R.drawable.d303cd, R.drawable.d303fg,
				R.drawable.d304ab, R.drawable.d305, R.drawable.d306 };
		// names and icons are parallel arrays: the loop runs over icons.length and indexes names
		// with the same i, so both must keep the same length and order.
		String[] names = { res.getString(R.string.model_102), "103AB", res.getString(R.string.model_103abplus),
				res.getString(R.string.model_104), res.getString(R.string.model_105),
				res.getString(R.string.model_106), res.getString(R.string.model_107),
				res.getString(R.string.model_301), res.getString(R.string.model_302),
				res.getString(R.string.model_303a), res.getString(R.string.model_303b),
				res.getString(R.string.model_303cd), res.getString(R.string.model_303fg),
				res.getString(R.string.model_304ab), res.getString(R.string.model_305),
				res.getString(R.string.model_306) };
		int modelPos = 0;
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("name", names[i]);
			model.add(item);
			// If the stored model matches no name, position 0 is preselected; if it matched
			// several names, the last would win.
			if (names[i].equals(modelstring)) {
				modelPos = i;
			}
		}
		modelSpinner.setAdapter(new SimpleAdapter(mContext, model, R.layout.spinner_item3,
				new String[] { "icon", "name" }, new int[] { R.id.spinner_icon3, R.id.spinner_name3 }));
		modelSpinner.setSelection(modelPos);
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The display name is what gets saved to GpsInfo.model and compared with the names
				// when the dialog opens again.
				modelstring = model.get(position).get("name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Index 0 is the "all devices" group and is not offered, as in SmsAddDeviceDialog.
		List<GroupInfo> groupInfo = DataSupport.findAll(GroupInfo.class);
		int groupPos = 0;
		// Starts at 1 to skip the first stored group. groupPos is an index into groupList, not
		// into groupInfo: with rows [all, A, B] and stored group "B", A is already in the list
		// when i is 2, so groupPos is 1. With no match, the first offered group is selected.
		for (int i = 1; i < groupInfo.size(); i++) {
			String groupName = groupInfo.get(i).getGroupName();
			if (groupName.equals(gpsInfo.getGroupName())) {
				groupPos = groupList.size();
			}
			groupList.add(new SpinnerItem(Integer.toString(i), groupName));
		}
		groupSpinner.setAdapter(new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, groupList));
		groupSpinner.setSelection(groupPos);
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void iSocketResponse(String responseStr) {
	}

	@Override
	public void onClick(View v) {
		// Any click other than cancel is handled as OK.
		if (v.equals(cancelBtn)) {
			dismiss();
			return;
		}
		String name = sbmcET.getText().toString().trim();
		String telnum1 = tel1.getText().toString().trim();
		String telnum2 = tel2.getText().toString().trim();
		String password = pwd.getText().toString().trim();
		// Zero means the form passed; otherwise the first failed check, in the order name,
		// password, phone, picks the message.
		int alert = 0;
		if (name.equals("")) {
			alert = R.string.add_device_dialog_sbmc_null;
		} else if (password.equals("")) {
			alert = R.string.add_device_dialog_pwd_null;
		} else if (isUseCard1.equals("1") ? telnum1.equals("") : telnum2.equals("")) {
			alert = R.string.add_device_dialog_tel_null;
		}
		if (alert != 0) {
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(alert));
			return;
		}
		// SpinnerItem.toString returns the group name, so the name is stored. It is null, and an
		// empty name is saved, when no group beyond the first row exists.
		Object group = groupSpinner.getSelectedItem();
		gpsInfo.setGpsName(name);
		gpsInfo.setModel(modelstring);
		gpsInfo.setGroupName(group != null ? group.toString() : "");
		gpsInfo.setTel1(telnum1);
		gpsInfo.setTel2(telnum2);
		gpsInfo.setPassWord(password);
		gpsInfo.setIsUseCard2(isUseCard1);
		// Writes the changed fields into the existing row with this id instead of adding a new
		// one.
		gpsInfo.update(gpsInfo.getId());
		mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_editimei_dialog_alert_success));
		dismiss();
		// Called only after the row is written, so the reloaded list shows the new values.
		if (mRefreshListener != null) {
			mRefreshListener.refreshData();
		}
	}
}
