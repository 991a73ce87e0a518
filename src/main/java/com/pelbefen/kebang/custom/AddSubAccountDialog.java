/*
 * Sends a request to add a sub-account, built from the name field, the password field and
 * Cache.getUserID(). The OK click shows the loading dialog and sends the packet through
 * BaseDialog.sendSocketData. The reply comes back through iSocketResponse and is reposted to
 * mHandler. mHandler treats an "AddSubAccount" value of "OK" as success, refreshes the caller
 * through refreshData and closes the dialog.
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
import com.pelbefen.kebang.activity.ZzhglActivity;
import com.pelbefen.kebang.requset.SubAccountRequest;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;

/**
 * @title 添加子账号的弹出框
 */
public class AddSubAccountDialog extends BaseDialog{

	private EditText nameET;
	private EditText pwdET;
	private Button okBtn;
	private Button cancelBtn;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// There is no check on the input: the trimmed name, the trimmed password and the
			// cached user ID go straight into the request, even when empty.
			if(v.equals(okBtn)){
				mLoadingDialog.show();
				mSocketPacket.pack(SubAccountRequest.addSubAccount(nameET.getText().toString().trim(), pwdET.getText().toString().trim(), Cache.getUserID()));
				sendSocketData(mSocketPacket);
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
				// Replies for other methods are skipped, and the loading dialog keeps showing
				// until a matching reply arrives.
				if(CheckMethodUtil.getResultForMethod("AddSubAccount", data)){
					mLoadingDialog.dismiss();
					JsonObject jsonparerStr=jsonparer.parse(data).getAsJsonObject();
					// Any value other than "OK", or a missing field, broadcasts the failure alert
					// and leaves the dialog open.
					if(jsonparerStr.get("AddSubAccount")!=null&&jsonparerStr.get("AddSubAccount").getAsString().trim().equals("OK")){
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_subaccount_dialog_title,1));
						refreshData();
						mDialog.dismiss();
					}else{
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_subaccount_dialog_title,0));
					}
				}
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		};
	};
	
	private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);
	public AddSubAccountDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setLoadView(R.layout.add_subaccount_dialog);
		nameET = (EditText)findViewById(R.id.add_subaccount_dialog_nameTV);
		pwdET = (EditText)findViewById(R.id.add_subaccount_dialog_pwdTV);
		// The buttons are looked up by the add-group ids, so the add_subaccount_dialog layout must
		// contain views with those ids; otherwise initEvents fails on a null button.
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
		// The reply is wrapped under the key "data", which is the key mHandler reads back.
		Message msg =new Message();
		Bundle b = new Bundle();
		b.putString("data", responseStr);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	
	public void setRefreshDataChangeListener(ZzhglActivity.RefreshDataChangeListener RefreshDataChangeListener){
		mRefreshDataChangeListener = RefreshDataChangeListener;
	}
	
	/**
	 * 刷新目录数据
	 */
	public void refreshData(){
		// Without a listener, a successful add only closes the dialog.
		if(mRefreshDataChangeListener != null){
			mRefreshDataChangeListener.refreshData();
		}
		
	}
}
