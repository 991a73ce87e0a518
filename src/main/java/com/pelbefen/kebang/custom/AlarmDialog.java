/*
 * Dialog form of the alarm prompt, using the same layout as AlarmActivity. The json constructor
 * argument is not stored. The handling button broadcasts the comm_chuli alert text and leaves the
 * dialog open; the other button only dismisses it. No request is sent, so iSocketResponse has
 * nothing to handle.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.util.AlertIntentUtils;

/**
 * 
 * 报警对话框
 */
public class AlarmDialog extends BaseDialog{
	
	private Button chuliBtn;
	private Button hulueBtn;
	
	public AlarmDialog(Context context,String json) {
		super(context);
	}
	/**
	 * Built after BaseDialog's constructor has set mContext.
	 */
	private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);
	@Override
	public void initView() {
		setLoadView(R.layout.alarm_dialog);
		chuliBtn = (Button)findViewById(R.id.alarm_dialog_chuli);
		hulueBtn = (Button)findViewById(R.id.alarm_dialog_hulue);
	}

	@Override
	public void initData() {

	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.equals(chuliBtn)){
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.comm_chuli)));
			}
			else if(v.equals(hulueBtn)){
				mDialog.dismiss();
			}
		}
	};
	
	@Override
	public void initEvents() {
		chuliBtn.setOnClickListener(mOnClickListener);
		hulueBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void iSocketResponse(String responseStr) {
		
	}

}
