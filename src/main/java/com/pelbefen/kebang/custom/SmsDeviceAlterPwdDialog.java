/*
 * Changes a device's password by sending it an SMS command and waiting for a reply. onCreate runs
 * initView, initData and initEvents in that order. On OK, the three fields must be non-empty and
 * the new and confirm values equal. The dialog then registers the observer, looks up the chosen
 * device by name, records the newest SMS id, texts "password<old> <new>" to its first number and
 * shows a loading dialog. When the observer hands the Handler a message containing "passwordok",
 * the new password is written to that device's row, the dialog closes and a success alert is
 * broadcast. onStop unregisters the observer.
 */
package com.pelbefen.kebang.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.SmsObserver;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 修改设备密码对话框
 * @ClassName: SmsDeviceAlterPwdDialog
 */
public class SmsDeviceAlterPwdDialog extends BaseDialog implements View.OnClickListener
{
	private Button cancelBtn, okBtn;//取消和确定按钮
	private EditText dqmmET, xmmET, cfmmET;//当前密码，新密码和确认密码
	private Spinner spinner;//选择修改哪个设备的密码
	private LinearLayout layout_spinner;
	private ArrayAdapter<SpinnerItem> gpsAdapter;//设备的适配器
	private AlertIntentUtils mAlertIntentUtils;//消息提示的工具类
	/**
	 * list is fixed when the dialog is constructed and its order gives the spinner positions;
	 * queryList is replaced on each OK click and read later by the Handler.
	 */
	private List<GpsInfo> list, queryList = new ArrayList<GpsInfo>();//本地登录的所有gps设备,通过where查询的gps设备
	private SmsObserver smsObserver;//短信的广播监听器
    private Uri SMS_INBOX ;//系统中sms的URI地址
    /**
     * Given to SmsObserver, which posts messages here; handleMessage casts msg.obj to String.
     */
    public Handler Handler;//匹配返回的指令，如果成功，就更换成功
	private SmsManager smsManager;//短信管理器
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mDialog points at this dialog so the dismiss calls in onClick and the Handler close it.
		mDialog = this;
		initView();
		initData();
		initEvents();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Removing the observer when the dialog stops keeps later SMS changes from reaching a
		// closed dialog.
		mContext.getContentResolver().unregisterContentObserver(smsObserver);
	}

	public SmsDeviceAlterPwdDialog(Context context)
	{
		super(context);
		this.SMS_INBOX = Uri.parse("content://sms");
		this.mContext = context;
		this.Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Everything except ASCII letters and digits is stripped before the case-sensitive
				// match. "password ok!" becomes "passwordok" and matches, but "Password OK" does
				// not. Non-matching messages are ignored and the loading dialog stays up.
				if ((msg.obj != null) && (((String) msg.obj).replaceAll("[^a-zA-Z0-9]", "").contains("passwordok")))
				{
					mLoadingDialog.dismiss();
					// Only the password is set on this fresh object, and LitePal update(id) writes
					// it to the row with that id. The value is read from xmmET when the reply
					// arrives, not when the SMS was sent.
					GpsInfo gpsInfo = new GpsInfo();
					gpsInfo.setPassWord(xmmET.getText().toString().trim());
					// The row updated is the first one found by the lookup in onClick.
					long id = ((GpsInfo) queryList.get(0)).getId();
					gpsInfo.update(id);
					mDialog.dismiss();
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources()
                            .getString(R.string.add_device_dialog_alert_password)));
				}
			}
		};
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		list = SmsConsoleActivity.getmGpsList();
		mLoadingDialog = new LoadingDialog(mContext);
		smsObserver = new SmsObserver(mContext, Handler);
		smsManager = SmsManager.getDefault();
	}

	@Override
	public void initView()
	{
		setContentView(R.layout.userinfo_alterpwd_dialog);
		layout_spinner = (LinearLayout) findViewById(R.id.linear_spinner);
		layout_spinner.setVisibility(View.VISIBLE);
		spinner = (Spinner) findViewById(R.id.device_alterpwd_dialog_spinner);
		dqmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_dqmm);
		xmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_xmm);
		cfmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_cfmm);
		cancelBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_cancelbtn);
		okBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_okbtn);
	}

	@Override
	public void initData()
	{
		// Spinner ids are the list positions as strings, and the labels are the device names.
		int a = list.size();
		List<SpinnerItem> nameList = new ArrayList<SpinnerItem>();
		for (int i = 0; i < a; i++)
		{
			String string = Integer.toString(i);
			nameList.add(new SpinnerItem(string, list.get(i).getGpsName()));
		}
		gpsAdapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, nameList);
		spinner.setAdapter(gpsAdapter);
	}

	@Override
	public void initEvents()
	{
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void iSocketResponse(String responseStr)
	{
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(cancelBtn))
		{
			mDialog.dismiss();
		} else if (v.equals(okBtn))
		{
			// Each of the three fields must be non-empty after trimming; otherwise an alert is
			// broadcast and nothing is sent.
			if (xmmET.getText().toString().trim().equals("")||cfmmET.getText().toString().trim().equals("")||dqmmET.getText().toString().trim().equals("")) 
			{
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_null)));
			}else {
				// The typed current password is only required to be non-empty. The message carries
				// the password stored in the database.
				if(xmmET.getText().toString().trim().equals(cfmmET.getText().toString().trim())) {
					// The observer is registered before sending so the reply can be caught. Any
					// earlier registration is removed first, and onStop removes it on dismiss.
					mContext.getContentResolver().unregisterContentObserver(smsObserver);
					mContext.getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
					String string = ((SpinnerItem) spinner.getSelectedItem()).toString();
					// Devices are matched by name, so when several share a name, the first
					// returned row supplies the number, the password and the row to update.
					queryList = DataSupport.where("gpsname = ?", string).find(GpsInfo.class);
					String password = queryList.get(0).getPassWord();
					String tel = queryList.get(0).getTel1();
					// Stores the newest SMS _id in Cache.User.IS_SMS_ID just before sending.
					getSmsFromPhone();
					// With stored password "123456" and new value "8888", the text is
					// "password123456 8888", sent to tel1 without sent or delivery intents.
					smsManager.sendTextMessage(tel, null, "password"+password+" "+xmmET.getText().toString().trim(), null, null);
					mLoadingDialog.show();
					mLoadingDialog.setMsg(mContext.getResources().getString(R.string.add_device_dialog_alert_sending));
				}else {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_msg_01)));
				}
				
			}
		}
	}
	public void getSmsFromPhone()
    {
        ContentResolver cr = mContext.getContentResolver();
        String[] projection = null; // null表示取出短信数据库所有字段, 记得看sms表里各字段的类型, 很多是long型的
        String where = null; // 类似于sql语句中的where子句
        String[] selectionArgs = null; // 条件参数
        String sortOrder = "date desc"; // 排序, 日期是long型的(毫秒数)
        // Same lookup as in the add-device dialog: sorted newest first, only the first row's _id
        // is kept, and a null or empty result leaves the cache unchanged.
        Cursor cur = cr.query(SMS_INBOX, projection, where, selectionArgs, sortOrder);
        if (cur != null)
        {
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
}
