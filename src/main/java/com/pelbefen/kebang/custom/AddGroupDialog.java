/*
 * Adds a group in one of two ways, chosen by Cache.User.IS_GPRS_SUBMIT: it either sends an
 * add-group request over the socket path in BaseDialog, or saves a GroupInfo row on the device. In
 * the socket path, the OK click packs the request and calls sendSocketData. The reply reaches
 * iSocketResponse, which reposts it to mHandler, and mHandler checks the "AddGroup" field for "OK"
 * before calling refreshData and closing. The local path reports through an alert broadcast and
 * notifies the other listener through refreshData2.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.requset.ConsoleRequest;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;

/**
 * 添加组的弹出框
 */
public class AddGroupDialog extends BaseDialog{
	
	private EditText nameET;
	private Button okBtn;
	private Button cancelBtn;
	
	public GroupInfo groupInfo;//保存在本地的组的对象
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons share one listener, so the clicked view is compared with the fields to
			// pick the action.
			if(v.equals(okBtn)){
				// Socket path: the name is only trimmed, not checked for emptiness, and the
				// loading dialog stays up until mHandler handles a matching reply.
				if(Cache.User.IS_GPRS_SUBMIT){
					mLoadingDialog.show();
					mSocketPacket.pack(ConsoleRequest.addGroup(nameET.getText().toString().trim()));
					sendSocketData(mSocketPacket);
					
				}
				else{
					String nameString=nameET.getText().toString();
					if (nameString!=null&&!nameString.equals("")) {
						groupInfo=new GroupInfo();
						groupInfo.setGroupName(nameString);
						// The result of save() only chooses between the success and failure
						// messages; in both cases the listener is refreshed and the dialog closes.
						boolean a=groupInfo.save();
						if(a){
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_group_dialog_success)));
						}else{
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_group_dialog_fail)));
						}
						refreshData2();
						mDialog.dismiss();
					}
					else {
						// An empty name keeps the dialog open so the user can type again.
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_group_dialog_null)));
					}
				}
			}
			else if(v.equals(cancelBtn)){
				mDialog.dismiss();
			}
		}
	};
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try{
				//解析返回的数据看是否添加成功
				String data=msg.getData().getString("data");
				// Only replies that CheckMethodUtil matches to "AddGroup" are handled; any other
				// reply is ignored and the loading dialog stays shown.
				if(CheckMethodUtil.getResultForMethod("AddGroup", data)){
					mLoadingDialog.dismiss();
					JsonObject jsonparerStr=jsonparer.parse(data).getAsJsonObject();
					// Success needs the field to be present and equal to "OK" after trimming; any
					// other value sends the failure alert and leaves the dialog open for another
					// try.
					if(jsonparerStr.get("AddGroup")!=null&&jsonparerStr.get("AddGroup").getAsString().trim().equals("OK")){
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_group_dialog_title,1));
						refreshData();
						mDialog.dismiss();
					}else{
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_group_dialog_title,0));
					}
				}
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		};
	};
	
	/**
	 * Subclass field initializers run after BaseDialog's constructor has set mContext, so the
	 * context is available here.
	 */
	private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);
	
	public AddGroupDialog(Context context) {
		super(context);
	}
	
	public void initView() {
		setLoadView(R.layout.add_group_dialog);
		nameET = (EditText)findViewById(R.id.add_group_dialog_name);
		okBtn = (Button)findViewById(R.id.add_group_dialog_okbtn);
		cancelBtn = (Button)findViewById(R.id.add_group_dialog_cancelbtn);
	}
	@Override
	public void initData() {
	
	}
	@Override
	public void initEvents() {
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void iSocketResponse(String responseStr) {
		// backHandler calls this method; reposting to mHandler moves parsing to a later message on
		// mHandler's looper.
		Message msg =new Message();
		Bundle b = new Bundle();
		b.putString("data", responseStr);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	
	/**
	 * Set by the caller; refreshData does nothing while this is null.
	 */
	private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	
	public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener RefreshDataChangeListener){
		mRefreshDataChangeListener = RefreshDataChangeListener;
	}
	
	/**
	 * 刷新目录数据
	 */
	public void refreshData(){
		if(mRefreshDataChangeListener != null){
			mRefreshDataChangeListener.refreshData();
		}
		
	}
	/**
	 * A separate listener, used only after a local save.
	 */
	private SmsConsoleActivity.RefreshListener mRefreshListener;
	
	public void setRefreshListener(SmsConsoleActivity.RefreshListener mRefreshListener){
		this.mRefreshListener=mRefreshListener;
	}
	
	/**
	 * 刷新目录数据
	 */
	public void refreshData2(){
		if(mRefreshListener!=null){
			mRefreshListener.refreshData();
		}
	}
}
