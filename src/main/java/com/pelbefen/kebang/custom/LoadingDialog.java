package com.pelbefen.kebang.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;

/**
 * 加载等待的对话框: an animated spinner with an optional message.
 * Not a BaseDialog, since BaseDialog itself creates one of these.
 */
public class LoadingDialog extends Dialog {
	private TextView msgTV;
	private String msg;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		ImageView imgV = (ImageView) findViewById(R.id.loading_dialog_img);
		imgV.setImageResource(R.drawable.loading);
		((AnimationDrawable) imgV.getDrawable()).start();
		msgTV = (TextView) findViewById(R.id.loaddialog_txt);
		// Applies a message given before show(), when msgTV did not exist yet.
		setMsg(msg);
	}

	/**
	 * Sets the message under the spinner; kept until the view exists when called before show().
	 */
	public void setMsg(String msg) {
		this.msg = msg;
		// msgTV stays null until onCreate has run.
		if (msgTV != null) {
			msgTV.setText(msg);
		}
	}
}
