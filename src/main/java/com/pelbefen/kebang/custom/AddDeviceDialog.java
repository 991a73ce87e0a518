/*
 * Dialog for registering a new device: it collects an IMEI, a name, a type index, a group key and
 * a model, and checks them before sending. It then sends them over the inherited socket as a
 * ConsoleRequest.addIMEI packet. initView binds the widgets, initData fills the type, group and
 * model spinners and records selections in type and modelstring, and initEvents wires the two
 * buttons. The reply comes back through iSocketResponse and is handed to mHandler. On an "OK"
 * result the dialog broadcasts a success alert, asks the registered listener to refresh and
 * closes; otherwise it broadcasts the server's message.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.requset.ConsoleRequest;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.ConsoleGroupVO;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 添加设备
 */
public class AddDeviceDialog extends BaseDialog {
	private EditText imeiET;// 设备编号
	private EditText sbmcET;// 设备名称
	private Spinner typeSpinner;// 设备类型
	private Spinner groupSpinner;// 组别编码
	private Spinner modelSpinner;// 设备型号
	private EditText telET;// 联系电话
	private EditText emailET;// 用户邮箱
	private Button okBtn;
	private Button cancelBtn;
	private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public List<Map<String, Object>> items;
	private SimpleAdapter typeAdapter;
	private ArrayAdapter<SpinnerItem> groupAdapter;
	private List<SpinnerItem> typeList = new ArrayList<SpinnerItem>();
	private List<SpinnerItem> groupList = new ArrayList<SpinnerItem>();
	/**
	 * Holds the selected entry's "name" value as text, "0" through "4"; it stays null until the
	 * type spinner reports a selection.
	 */
	public String type;//设备类型
	
	private SimpleAdapter modelAdapter;
	public List<Map<String, Object>> model;
	/**
	 * Model text sent in the request; the "Track Mode" entry is stored as "Track".
	 */
	public String modelstring;//设备型号
	
	/**
	 * Field initializers run after super(context) returns, so this uses whatever mContext the base
	 * constructor has set by then.
	 */
	private AlertIntentUtils mAlertIntentUtils=new AlertIntentUtils(mContext);

	public AddDeviceDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		this.setLoadView(R.layout.add_device_dialog);

		imeiET = (EditText) findViewById(R.id.add_device_dialog_imei);
		sbmcET = (EditText) findViewById(R.id.add_device_dialog_sbmc);
		typeSpinner = (Spinner) findViewById(R.id.add_device_dialog_sblx);
		groupSpinner = (Spinner) findViewById(R.id.add_device_dialog_zbbm);
		modelSpinner = (Spinner) findViewById(R.id.add_device_dialog_model);
		telET = (EditText) findViewById(R.id.add_device_dialog_tel);
		emailET = (EditText) findViewById(R.id.add_device_dialog_email);
		okBtn = (Button) findViewById(R.id.add_device_dialog_okbtn);
		cancelBtn = (Button) findViewById(R.id.add_device_dialog_cancelbtn);
	}

	@Override
	public void initData() {
		mContext.getResources();
		// Each type entry pairs an icon with an integer index that SimpleAdapter shows as the
		// label and that later becomes the type string; for example, the bicycle entry carries 2.
		items=new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("icon", R.drawable.gpscar);
		item.put("name", 0);
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.gpsmotorcycle);
		item1.put("name", 1);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("icon", R.drawable.gpsbicycle);
		item2.put("name", 2);
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("icon", R.drawable.gpsperson);
		item3.put("name", 3);
		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("icon", R.drawable.gpspet);
		item4.put("name", 4);
		
		items.add(item);
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		
		typeAdapter = new SimpleAdapter(mContext, items,
				R.layout.spinner_item, new String[] { "icon", "name" },
				new int[] { R.id.spinner_icon, R.id.spinner_name });
		typeSpinner.setAdapter(typeAdapter);

		if (ConsoleActivity.mGroupList != null && ConsoleActivity.mGroupList.size() > 0) {
			int groupCount = ConsoleActivity.mGroupList.size();
			ConsoleGroupVO consoleGroupVO = null;

			for (int i = 0; i < groupCount; i++) {
				consoleGroupVO = ConsoleActivity.mGroupList.get(i);

				// Index 0 of ConsoleActivity.mGroupList is skipped, so groups [A, B, C] offer only
				// B and C; with one group or none the spinner stays empty.
				if (i != 0) {
					groupList
							.add(new SpinnerItem(consoleGroupVO.getGroupID(),
									consoleGroupVO.getGroupName()));
				}
			}
		}
		groupAdapter = new ArrayAdapter<SpinnerItem>(mContext,
				R.layout.spinner_item2, groupList);
		groupSpinner.setAdapter(groupAdapter);
		
		model=new ArrayList<Map<String,Object>>();
		Map<String, Object> model_item1 = new HashMap<String, Object>();
		model_item1.put("icon", R.drawable.d102);
		model_item1.put("name", "Track Mode");
		Map<String, Object> model_item2 = new HashMap<String, Object>();
		model_item2.put("icon", R.drawable.d103);
		model_item2.put("name", "OBDII");
		Map<String, Object> model_item3 = new HashMap<String, Object>();
		model_item3.put("icon", R.drawable.d103ab_plus);
		model_item3.put("name", "107");
		model.add(model_item1);
		model.add(model_item2);
		model.add(model_item3);
		modelAdapter=new SimpleAdapter(mContext, model,
				R.layout.spinner_item3, new String[]{"icon","name"},
				new int[]{R.id.spinner_icon3,R.id.spinner_name3});
		modelSpinner.setAdapter(modelAdapter);
		
		
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// toString turns the Integer into the request value: picking the fourth entry sets
				// type to "3".
				type=items.get(position).get("name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				modelstring =model.get(position).get("name").toString();
				//响应修改成Track
				if(modelstring.equals("Track Mode")){
					modelstring="Track";
				}
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void iSocketResponse(String response) {
		// The socket reply is wrapped in a Bundle under "data" and posted, so handleMessage
		// processes it on the Handler's looper.
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("data", response);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Created without a Looper argument, the Handler binds to the thread that constructs the
	 * dialog, and dismissing the dialogs and broadcasting alerts happen on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String resultJson = msg.getData().getString("data");

				System.out.println(resultJson);
				// Parsing and dismissing the loading dialog happen only when CheckMethodUtil
				// accepts the reply for the AddIMEI method.
				boolean result = CheckMethodUtil.getResultForMethod("AddIMEI",
						resultJson);

				if (result) {

					mLoadingDialog.dismiss();

					// 数据解析
					JsonObject jsonparerStr = jsonparer.parse(resultJson)
							.getAsJsonObject();

					JsonElement addIMEI_JE = jsonparerStr.get("AddIMEI");

					// Success needs an AddIMEI field whose trimmed text is exactly "OK"; a missing
					// field or any other value falls through to the error branch.
					if (addIMEI_JE != null
							&& addIMEI_JE.getAsString().trim().equals("OK")) {
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(
								R.string.add_device_dialog_title, 1));

						// The listener refresh runs before the dialog closes, and it does nothing
						// if no listener was set.
						refreshData();

						mDialog.dismiss();
					} else {
						String alertStr = "";

						JsonElement msg_JE = jsonparerStr.get("MSG");

						// The alert text stays an empty string when the reply has no MSG field.
						if (msg_JE != null && msg_JE.getAsString() != null) {
							alertStr = msg_JE.getAsString();
						}

						mContext.sendBroadcast(mAlertIntentUtils.getIntent(alertStr));
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	};

	private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(okBtn)) {
				// okBtn
				String imei = imeiET.getText().toString().trim();
				String sbmc = sbmcET.getText().toString().trim();
				// zbbm stays empty when the group spinner has no selection, for example when the
				// spinner has no items.
				String zbbm = "";
				if(groupSpinner.getSelectedItem()!=null){
					zbbm=((SpinnerItem)groupSpinner.getSelectedItem()).getKey();
				}
				
				// Telephone and email are always sent as empty strings; telET and emailET are not
				// read.
				String tel = "";
				String email = "";

				// The group key is not checked here, so an empty zbbm is still sent.
				boolean validateResult = preValidateRegister(imei, sbmc,type,
						modelstring);
				if (validateResult) {
					// The loading dialog is shown before sending and is dismissed by mHandler once
					// an accepted reply arrives.
					mLoadingDialog.show();
					mSocketPacket.pack(ConsoleRequest.addIMEI(imei, sbmc, type,
							modelstring, zbbm, tel, email));
					Log.i("mc6", mSocketPacket.getMsg());
					sendSocketData(mSocketPacket);
				}
			} else if (v.equals(cancelBtn)) {
				// cancelBtn
				mDialog.dismiss();
			}

		}
	};

	/*
	 * 预验证设备注册信息
	 */
	private boolean preValidateRegister(String imei, String sbmc,
			String sblx__key, String sbxh) {
		// Fields are checked in the order IMEI, name, type, model. Only the first missing or empty
		// one is reported, by broadcasting its string resource, and then false is returned.
		boolean result = false;

		if (imei == null || imei.equals("")) {
			mContext.sendBroadcast(mAlertIntentUtils
					.getIntent(R.string.add_device_dialog_imei_null));
		} else if (sbmc == null || sbmc.equals("")) {
			mContext.sendBroadcast(mAlertIntentUtils
					.getIntent(R.string.add_device_dialog_sbmc_null));
		} else if (sblx__key == null || sblx__key.equals("")) {
			mContext.sendBroadcast(mAlertIntentUtils
					.getIntent(R.string.add_device_dialog_sblx_null));
		} else if (sbxh == null || sbxh.equals("")) {
			mContext.sendBroadcast(mAlertIntentUtils
					.getIntent(R.string.add_device_dialog_model_null));
		} else {
			result = true;
		}

		return result;
	}

	public void setRefreshDataChangeListener(
			ConsoleActivity.RefreshDataChangeListener refreshDataChangeListener) {
		this.mRefreshDataChangeListener = refreshDataChangeListener;
	}

	public void refreshData() {
		if (mRefreshDataChangeListener != null) {
			mRefreshDataChangeListener.refreshData();
		}
	}
}
