/*
 * Shows a form for adding a device: a name, two phone numbers, a password, a group and a model.
 * Two checkboxes choose which of the two numbers is in use. initView binds the widgets and links
 * the checkboxes, initData fills the model spinner from fixed resources and the group spinner from
 * the database, and initEvents hooks up the buttons. On OK, onClick reads the fields and validates
 * them with checkInfo. It then saves a new GpsInfo row, broadcasts a success alert, dismisses the
 * dialog and asks the optional refresh listener to reload. isUseCard1 is shared by the checkbox
 * listeners, checkInfo and the saved record.
 */
package com.pelbefen.kebang.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.SmsObserver;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 *     添加设备窗口
 * @ClassName: SmsAddDeviceDialog
 */
public class SmsAddDeviceDialog extends BaseDialog implements View.OnClickListener
{
	private EditText sbmcET, tel1, tel2, pwd;//设备名称, 电话1，电话2，密码
	private Button okBtn, cancelBtn;//确定，取消
	private Spinner groupSpinner, modelSpinner;//组别选择spinner和型号选择spinner
	/**
	 * group, name, telnum1, telnum2 and password are read from the widgets again on every OK
	 * click; isUseCard1 holds "1" or "2" and starts at "1" to match the first checkbox starting
	 * checked.
	 */
	private String group, name, isUseCard1, selectgroup, telnum1, telnum2, password;//组别,名称，选择手机卡，选择组别，电话1，电话2，密码
	private String idString;
	private ArrayAdapter<SpinnerItem> groupAdapter;
	private List<GroupInfo> groupInfo;//查询的组别信息
	private SimpleAdapter modelAdapter;//型号的适配器
	private List<SpinnerItem> groupList = new ArrayList<SpinnerItem>();
	private CheckBox checkBox, checkBox2;//选择第一个手机卡的checkbox和选择第二个手机卡的checkbox
	private AlertIntentUtils mAlertIntentUtils;//消息提示工具类
	/**
	 * modelstring is assigned only by the model spinner's selection listener in initData, and it
	 * is null until that listener has fired.
	 */
	public String modelstring,address,body;//型号，号码，内容
	public GpsInfo gpsInfo;//pojo对象参数类
	public List<Map<String, Object>> model;//型号的集合
	private Uri SMS_INBOX ;//系统中sms的URI地址
	private int times = 0;

	private TelephonyManager telephonyManager;//获取手机参数的工具类

    private SmsObserver smsObserver;//短信广播监听器
	/**
	 * Defaults to the first number, points SMS_INBOX at the whole SMS provider rather than only
	 * the inbox, and builds the alert helper and telephony manager from mContext.
	 */
	public SmsAddDeviceDialog(Context context)
	{
		super(context);
		isUseCard1 = "1";
		SMS_INBOX = Uri.parse("content://sms");
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		gpsInfo = new GpsInfo();
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
	
	@Override
	public void initView()
	{
		setLoadView(R.layout.sms_add_device_dialog);
		sbmcET = (EditText) findViewById(R.id.sms_add_device_dialog_sbmc);
		tel1 = (EditText) findViewById(R.id.sms_add_device_dialog_tel1);
		tel2 = (EditText) findViewById(R.id.sms_add_device_dialog_tel2);
		pwd = (EditText) findViewById(R.id.sms_add_device_dialog_pwd);
		groupSpinner = (Spinner) findViewById(R.id.sms_add_device_dialog_zbbm);
		modelSpinner = (Spinner) findViewById(R.id.sms_add_device_dialog_model);
		okBtn = (Button) findViewById(R.id.sms_add_device_dialog_okbtn);
		cancelBtn = (Button) findViewById(R.id.sms_add_device_dialog_cancelbtn);
		checkBox = (CheckBox) findViewById(R.id.sms_add_device_dialog_tel1cb);
		// Checked at start so the widget state agrees with isUseCard1's initial "1".
		checkBox.setChecked(true);
		checkBox2 = (CheckBox) findViewById(R.id.sms_add_device_dialog_tel2cb);


		// The two listeners keep exactly one box checked: checking one unchecks the other, and
		// unchecking one checks the other. The nested setChecked fires the other listener, which
		// sets isUseCard1 to the same value and calls setChecked back with the state this box
		// already has. That call changes nothing, so the chain stops after one round.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isUseCard1= "1";
					checkBox2.setChecked(false);
				}else{
					isUseCard1="2";
					checkBox2.setChecked(true);
				}

			}


		});
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isUseCard1="2";
					checkBox.setChecked(false);
				}else{
					isUseCard1="1";
					checkBox.setChecked(true);
				}

			}

		});
	}

	@Override
	public void initData()
	{
		Resources mResources = mContext.getResources();// 多语言支持
		selectgroup = mResources.getString(R.string.add_device_dialog_selectgroup);
		// List order is the spinner order, and the selection listener reads a name back by
		// position from this same list. For example, position 1 is the "103AB" entry added second,
		// not model_item3.
		model = new ArrayList<Map<String, Object>>();
		Map<String, Object> model_item1 = new HashMap<String, Object>();
		model_item1.put("icon", R.drawable.d102);
		model_item1.put("name",mResources.getString(R.string.model_102));
		Map<String, Object> model_item3 = new HashMap<String, Object>();
		model_item3.put("icon", R.drawable.d103ab_plus);
		model_item3.put("name",mResources.getString(R.string.model_103abplus));
		Map<String, Object> model_item4 = new HashMap<String, Object>();
		model_item4.put("icon", R.drawable.d104);
		model_item4.put("name",mResources.getString(R.string.model_104));
		Map<String, Object> model_item5 = new HashMap<String, Object>();
		model_item5.put("icon", R.drawable.d105);
		model_item5.put("name",mResources.getString(R.string.model_105));
		Map<String, Object> model_item6 = new HashMap<String, Object>();
		model_item6.put("icon", R.drawable.d106);
		model_item6.put("name",mResources.getString(R.string.model_106));
		Map<String, Object> model_item7 = new HashMap<String, Object>();
		model_item7.put("icon", R.drawable.d107);
		model_item7.put("name",mResources.getString(R.string.model_107));
		Map<String, Object> model_item8 = new HashMap<String, Object>();
		model_item8.put("icon", R.drawable.d301);
		model_item8.put("name",mResources.getString(R.string.model_301));
		Map<String, Object> model_item9 = new HashMap<String, Object>();
		model_item9.put("icon", R.drawable.d302);
		model_item9.put("name",mResources.getString(R.string.model_302));
		Map<String, Object> model_item10 = new HashMap<String, Object>();
		model_item10.put("icon", R.drawable.d303a);
		model_item10.put("name",mResources.getString(R.string.model_303a));
		Map<String, Object> model_item11 = new HashMap<String, Object>();
		model_item11.put("icon", R.drawable.d303b);
		model_item11.put("name",mResources.getString(R.string.model_303b));
		Map<String, Object> model_item12 = new HashMap<String, Object>();
		model_item12.put("icon", R.drawable.d303cd);
		model_item12.put("name",mResources.getString(R.string.model_303cd));
		Map<String, Object> model_item14 = new HashMap<String, Object>();
		model_item14.put("icon", R.drawable.d303fg);
		model_item14.put("name",mResources.getString(R.string.model_303fg));
		Map<String, Object> model_item15 = new HashMap<String, Object>();
		model_item15.put("icon", R.drawable.d304ab);
		model_item15.put("name",mResources.getString(R.string.model_304ab));
		Map<String, Object> model_item16 = new HashMap<String, Object>();
		model_item16.put("icon", R.drawable.d305);
		model_item16.put("name",mResources.getString(R.string.model_305));
		Map<String, Object> model_item17 = new HashMap<String, Object>();
		model_item17.put("icon", R.drawable.d306);
		model_item17.put("name",mResources.getString(R.string.model_306));
		Map<String, Object> model_item18 = new HashMap<String, Object>();
		model_item18.put("icon", R.drawable.d306);
		// This entry's name is a literal rather than a string resource, so it shows the same text
		// in every language, and it shares the d306 icon with model_item17.
		model_item18.put("name","103AB");
		model.add(model_item1);
		model.add(model_item18);
		model.add(model_item3);
		model.add(model_item4);
		model.add(model_item5);
		model.add(model_item6);
		model.add(model_item7);
		model.add(model_item8);
		model.add(model_item9);
		model.add(model_item10);
		model.add(model_item11);
		model.add(model_item12);
		model.add(model_item14);
		model.add(model_item15);
		model.add(model_item16);
		model.add(model_item17);
		// SimpleAdapter copies each map's "icon" and "name" values into spinner_icon3 and
		// spinner_name3 of the spinner_item3 row, pairing keys and view ids by array position.
		modelAdapter =new SimpleAdapter(mContext,
                model,
                R.layout.spinner_item3,
                new String[]{"icon","name"},
                new int[]{R.id.spinner_icon3,R.id.spinner_name3});
		modelSpinner.setAdapter(modelAdapter);
		// LitePal findAll returns every stored group row.
		groupInfo = DataSupport.findAll(GroupInfo.class);// 查询所有的组别
		int a = groupInfo.size();
		// Row 0 is never added, so groups [A, B, C] give spinner items B and C with ids "1" and
		// "2". With a single stored group the spinner is empty and onClick falls back to an empty
		// group name.
		for (int i = 0; i < a; i++)
		{
			String string = Integer.toString(i);
			if(i!=0){
			groupList.add(new SpinnerItem(string, groupInfo.get(i).getGroupName()));
			}
		}
		groupAdapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, groupList);
		groupSpinner.setAdapter(groupAdapter);
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the display name, not the position, so the saved model is the localized
				// text of the chosen entry.
				modelstring = model.get(position).get("name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}

	@Override
	public void initEvents()
	{
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void iSocketResponse(String responseStr)
	{
	}

	/**
	 * 检查用户输入的信息是否符合规定
	 * @param name
	 * @param group
	 * @param tel1
	 * @param tel2
	 * @param password
	 * @return 是否合法
	 */
	public boolean checkInfo(String name, String group, String tel1, String tel2, String password)
	{
		// Tests in a fixed order: name, password, then only the number of the selected card. It
		// broadcasts an alert for the first empty one and returns false. group is not checked, and
		// the other card's number may be empty: with isUseCard1 "2", an empty tel1 and a filled
		// tel2 pass.
		boolean isOK = false;
		if (name == null || name.equals(""))
		{
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_sbmc_null));
		} else if (password == null || password.equals(""))
		{
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_pwd_null));
		} else if (isUseCard1.equals("1") && (tel1 == null || tel1.equals("")))
		{
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_tel_null));
		} else if (isUseCard1.equals("2") && (tel2 == null || tel2.equals("")))
		{
			// Unlike the other branches, this one passes a literal message instead of a resource
			// id.
			mContext.sendBroadcast(mAlertIntentUtils.getIntent("请输入电话号码"));
		} else {
			isOK = true;
		}
		return isOK;
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(okBtn))
		{
			name = sbmcET.getText().toString().trim();//获得设备名字
			// A null selection happens when the group list is empty, and the device is then saved
			// with group "".
			if (groupSpinner.getSelectedItem()!=null) {
				group = ((SpinnerItem) groupSpinner.getSelectedItem()).toString();//获得组别名字
			}else {
				group = "";
			}
			telnum1 = tel1.getText().toString().trim();//电话1
			telnum2 = tel2.getText().toString().trim();//电话2
			password = pwd.getText().toString().trim();//密码
			if (checkInfo(name, group, telnum1, telnum2, password))//检查信息
			{
				// A fresh GpsInfo for each save keeps the constructor's instance or an earlier
				// save from being reused. The IMEI is stored as empty, and the model stays null if
				// the spinner listener never fired.
				gpsInfo = new GpsInfo();//pojo参数类实例化
				gpsInfo.setImei("");
				gpsInfo.setGpsName(name);
				gpsInfo.setModel(modelstring);
				gpsInfo.setGroupName(group);
				gpsInfo.setTel1(telnum1);
				gpsInfo.setTel2(telnum2);
				gpsInfo.setPassWord(password);
				// The "1" or "2" from the checkboxes is stored through setIsUseCard2.
				gpsInfo.setIsUseCard2(isUseCard1);
				// LitePal save() inserts a new row, so two identical submissions create two rows.
				gpsInfo.save();
				//发送通知表示操作成功，并且刷新
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources()
                        .getString(R.string.add_device_dialog_ok)));
				// The dialog closes first, then the listener from setRefreshListener is asked to
				// reload.
				mDialog.dismiss();
				refreshData();
			}
		} else if (v.equals(cancelBtn))
		{
			mDialog.dismiss();
			// The observer is unregistered only when one has been assigned.
			if (smsObserver != null)
			{
				mContext.getContentResolver().unregisterContentObserver(smsObserver);
			}
		}
	}
	
	/**
	 * Supplied by the owning screen; while it is null, saving triggers no reload.
	 */
	private SmsConsoleActivity.RefreshListener mRefreshListener;

	public void setRefreshListener(SmsConsoleActivity.RefreshListener mRefreshListener) {
		this.mRefreshListener = mRefreshListener;
	}

	public void refreshData() {
		if (mRefreshListener != null) {
			mRefreshListener.refreshData();
		}
	}

	/**
	 * Queries every SMS row newest first and copies the newest row's _id into
	 * Cache.User.IS_SMS_ID. If the cursor is null or has no rows, the cached id is left as it was.
	 */
	public void getSmsFromPhone()
	{
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = null; // null表示取出短信数据库所有字段, 记得看sms表里各字段的类型, 很多是long型的
		String where = null; // 类似于sql语句中的where子句
		String[] selectionArgs = null; // 条件参数
		String sortOrder = "date desc"; // 排序, 日期是long型的(毫秒数)
		Cursor cur = cr.query(SMS_INBOX, projection, where, selectionArgs, sortOrder);
		if (cur != null)
		{
			// On a fresh cursor, moveToNext lands on the first row, so it both tests that a row
			// exists and positions the cursor there. moveToLast does not affect the id already
			// read before close.
			if (cur.moveToNext())
			{
				cur.moveToFirst();
				String id = cur.getString(cur.getColumnIndex("_id"));
				Cache.User.IS_SMS_ID = id;
				Log.i("mc2", Cache.User.IS_SMS_ID);
				cur.moveToLast();
			}
			cur.close();
		}
	}
	
	/**
	 * TelephonyManager.getLine1Number can return null or an empty string when the SIM does not
	 * carry the number.
	 */
	public String getNativePhoneNumber() 
    { 
        return telephonyManager.getLine1Number();  
    }  
}
