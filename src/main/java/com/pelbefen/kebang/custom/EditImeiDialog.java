/*
 * Edits a device's name, type, model and group. The dialog fills three spinners and a name field
 * from the given ConsoleChildVO and ConsoleActivity.mGroupList, and keeps the current type and
 * model choices in the type and modelstring fields as the spinners report them. On OK it packs
 * these with the chosen group key into a ConsoleRequest.editIMEI packet and sends it over the
 * socket. The reply arrives in iSocketResponse and is handed to mHandler in a Bundle. On an "OK"
 * result the dialog broadcasts a success alert, passes the new values to the registered refresh
 * listener and closes. initView must run before initData and initEvents, since both use the views
 * it looks up.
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

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.requset.ConsoleRequest;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditImeiDialog extends BaseDialog {
	/**
	 * The device being edited; it supplies the IMEI that is sent and the starting name, type and
	 * model.
	 */
	private ConsoleChildVO consoleChildVO;
	private EditText nameET;
	private Spinner modelSpinner;
	private Spinner groupSpinner;
	private Spinner typeSpinner;
	private Button okBtn;
	private Button cancelBtn;
	private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	private SimpleAdapter modelAdapter;
	private SimpleAdapter typeAdapter;
	private ArrayAdapter<SpinnerItem> groupAdapter;
	private List<Map<String, Object>> typeList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> model = new ArrayList<Map<String, Object>>();
	private List<SpinnerItem> groupList = new ArrayList<SpinnerItem>();
	/**
	 * Group key sent with the edit; it stays "" unless OK finds a selected group item with a
	 * non-null key.
	 */
	private String grounp = "";
	/**
	 * Label of the selected type item as text, e.g. "3"; set by the type spinner listener and read
	 * on OK and in refreshData.
	 */
	public String type;
	/**
	 * Display name of the selected model; on OK "Track Mode" is rewritten to "Track", and
	 * refreshData passes on the rewritten value.
	 */
	public String modelstring;
	private AlertIntentUtils mAlertIntentUtils;

	public EditImeiDialog(Context context, ConsoleChildVO consoleChildVO) {
		super(context);
		this.consoleChildVO = consoleChildVO;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}
	
	public void initView() {
		setLoadView(R.layout.add_editimei_dialog);
		nameET = (EditText) findViewById(R.id.add_editimei_dialog_nameTV);
		modelSpinner = (Spinner) findViewById(R.id.add_editimei_dialog_modelSP);
		groupSpinner = (Spinner) findViewById(R.id.add_editimei_dialog_groupSP);
		typeSpinner = (Spinner) findViewById(R.id.add_editimei_dialog_typeSP);
		okBtn = (Button) findViewById(R.id.add_editimei_dialog_okbtn);
		cancelBtn = (Button) findViewById(R.id.add_editimei_dialog_cancelbtn);
	}

	public void initData() {
		mContext.getResources();

		// Each type entry pairs a drawable with the numeric type code shown beside it; across the
		// five entries the codes are 1, 3, 4, 0 and 2.
		Map<String, Object> item_0 = new HashMap<String, Object>();
		item_0.put("icon", R.drawable.gpscar);
		item_0.put("name", 1);

		Map<String, Object> item_1 = new HashMap<String, Object>();
		item_1.put("icon", R.drawable.gpsmotorcycle);
		item_1.put("name", 3);

		
		Map<String, Object> item_2 = new HashMap<String, Object>();
		item_2.put("icon", R.drawable.gpsbicycle);
		item_2.put("name", 4);
		
		Map<String, Object> item_3 = new HashMap<String, Object>();
		item_3.put("icon", R.drawable.gpsperson);
		item_3.put("name", 0);
		
		Map<String, Object> item_4 = new HashMap<String, Object>();
		item_4.put("icon", R.drawable.gpspet);
		item_4.put("name", 2);
		
		// The stored type must be numeric text; codes outside 0–4 reach the default branch and
		// leave typeList empty, so the type spinner shows nothing.
		int type_int = Integer.parseInt(consoleChildVO.getType());
		
		Log.i("mc8","type_int:"+type_int);
		// the device's current type goes first so the spinner preselects it
		switch (type_int) {
		case 0:
			typeList.add(item_3);
			typeList.add(item_0);
			typeList.add(item_1);
			typeList.add(item_2);
			typeList.add(item_4);
			break;
		case 1:
			typeList.add(item_0);
			typeList.add(item_1);
			typeList.add(item_2);
			typeList.add(item_3);
			typeList.add(item_4);
			break;
		case 2:
			typeList.add(item_4);
			typeList.add(item_0);
			typeList.add(item_1);
			typeList.add(item_2);
			typeList.add(item_3);
			break;
		// Example: a device of type 3 lists codes 3, 1, 4, 0, 2, so the spinner starts on 3.
		case 3:
			Log.i("mc8","qazwsx........");
			typeList.add(item_1);
			typeList.add(item_0);
			typeList.add(item_2);
			typeList.add(item_3);
			typeList.add(item_4);
			break;
		case 4:
			typeList.add(item_2);
			typeList.add(item_0);
			typeList.add(item_1);
			typeList.add(item_3);
			typeList.add(item_4);
			break;
		default:
			break;
		}
		
		// Binds each map's "icon" to spinner_icon and its "name" to spinner_name.
		typeAdapter = new SimpleAdapter(mContext, typeList,
				R.layout.spinner_item, 
				new String[] {"icon","name"}, 
				new int[] {R.id.spinner_icon, R.id.spinner_name});

		typeSpinner.setAdapter(typeAdapter);
		
		
		
		// Entry 0 of mGroupList is skipped, so one group or none leaves the group spinner empty;
		// e.g. groups A, B, C offer only B and C.
		if ((ConsoleActivity.mGroupList != null && ConsoleActivity.mGroupList.size() > 1)) {
			for (int i = 0; i < ConsoleActivity.mGroupList.size(); i++) {
				ConsoleGroupVO consoleGroupVO = (ConsoleGroupVO) ConsoleActivity.mGroupList.get(i);
				if (i != 0) {
					Log.i("mc6", consoleGroupVO.getGroupName() + "nameeeeeee");
					groupList.add(new SpinnerItem(consoleGroupVO.getGroupID(),
							consoleGroupVO.getGroupName()));
				}
			}

		}

		groupAdapter = new ArrayAdapter<SpinnerItem>(
				mContext, R.layout.spinner_item2, groupList);
		groupSpinner.setAdapter(groupAdapter);
		
		
		
		nameET.setText(consoleChildVO.getName());

		// Model entries carry display names, and the device's current model is matched against
		// these names with equals.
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
		
		// swap the device's current model into the first position
		int model_int=0;
		// The loop keeps the last matching index; with no match model_int stays 0 and the swap
		// leaves the order unchanged. Example: model "107" gives index 2, so the list becomes 107,
		// OBDII, Track Mode.
		for (int i = 0; i < model.size(); i++) {
			if( consoleChildVO.getModel().equals(model.get(i).get("name")))
				{
				model_int=i;
				}
		}
		Map<String, Object> model_item_zo=model.get(0);
		model.set(0, model.get(model_int));
		model.set(model_int, model_item_zo);
		

		
		
		
		
		modelAdapter = new SimpleAdapter(mContext, model,
				R.layout.spinner_item3, 
				new String[] {"icon","name"}, 
				new int[] {R.id.spinner_icon3, R.id.spinner_name3});

		modelSpinner.setAdapter(modelAdapter);
		// A spinner selects position 0 once it has an adapter and reports it through
		// onItemSelected, which is how type and modelstring get their first values.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// Type labels are Integers, so toString yields the code as text.
				type= typeList.get(position).get("name").toString();
				
				Log.i("mc18","typessss:"+type);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				modelstring= model.get(position).get("name").toString();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		
	}

	public void initEvents() {
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(okBtn)) {
				mLoadingDialog.show();
				// The group key is taken only when a group item is selected and has a key;
				// otherwise the previous grounp value is sent.
				if (groupSpinner.getSelectedItem()!=null &&  ((SpinnerItem) groupSpinner.getSelectedItem()).getKey()!=null) {
					grounp= ((SpinnerItem) groupSpinner.getSelectedItem()).getKey();
				}
				
				if (modelstring.equals("Track Mode")) {
					modelstring="Track";
				}
				mSocketPacket.pack(
						ConsoleRequest.editIMEI(consoleChildVO.getIMEI(),
								nameET.getText().toString().trim(), type,
								modelstring, grounp));
				Log.i("mc18","type2:"+type);
				Log.i("mc18",mSocketPacket.getMsg());
				// Sending does not wait for the reply; the loading dialog stays up until mHandler
				// sees an EditIMEI response.
				sendSocketData(mSocketPacket);
			} else if (v.equals(cancelBtn)) {
				mDialog.dismiss();
			}
		}
	};
	

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String data = msg.getData().getString("data");
				System.out.println(data);
				// Replies the check does not match as EditIMEI are ignored here, and the loading
				// dialog stays showing for them.
				if (CheckMethodUtil.getResultForMethod("EditIMEI", data)) {
					mLoadingDialog.dismiss();
					JsonObject jsonparerStr = jsonparer.parse(data).getAsJsonObject();
					// Success needs an EditIMEI field whose trimmed text is "OK"; any other value
					// broadcasts the alert with 0 and leaves the dialog open.
					if (jsonparerStr.get("EditIMEI") != null
							&& jsonparerStr.get("EditIMEI").getAsString()
									.trim().equals("OK")) {
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(
								R.string.add_editimei_dialog_title,
								1));
						// refreshData runs before dismiss and reports the same type, model and
						// group that were sent.
						refreshData();
						mDialog.dismiss();
					} else {
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(
								R.string.add_editimei_dialog_title,
								0));
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void iSocketResponse(String responseStr) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("data", responseStr);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener l) {
		this.mRefreshDataChangeListener = l;
	}

	/**
	 * Does nothing when no listener is set; otherwise passes IMEI, model, type and group in that
	 * order.
	 */
	public void refreshData() {
		if (null != mRefreshDataChangeListener) {
			mRefreshDataChangeListener.refreshData(consoleChildVO.getIMEI(),modelstring,type,grounp);
		}
	}

	/**
	 * Returns the item whose key equals spinnerKey, or the first item when none matches.
	 */
	public SpinnerItem searchItem(List<SpinnerItem> spinnerList,
			String spinnerKey) {
		SpinnerItem spinnerItem;
		if (spinnerList != null && spinnerList.size() > 0) {
			Iterator<SpinnerItem> it = spinnerList.iterator();
			while (it.hasNext()) {
				spinnerItem = it.next();
				if (spinnerItem.getKey().equals(spinnerKey)) {
					return spinnerItem;
				}
			}
			return spinnerList.get(0);
		} else {
			return spinnerList.get(0);
		}
	}

	/**
	 * Returns "" for an unknown ID, whereas searchGroupId returns null for an unknown name.
	 */
	public String searchGroupName(String groupID) {
		for (ConsoleGroupVO consoleGroupVO : ConsoleActivity.mGroupList) {
			if (consoleGroupVO.getGroupID().equals(groupID)) {
				return consoleGroupVO.getGroupName();
			}
		}
		return "";
	}

	public String searchGroupId(String groupName) {
		for (ConsoleGroupVO consoleGroupVO : ConsoleActivity.mGroupList) {
			if (consoleGroupVO.getGroupName().equals(groupName)) {
				return consoleGroupVO.getGroupID();
			}
		}
		return null;
	}

}
