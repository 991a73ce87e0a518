/*
 * Lists sub-accounts by AccountID. Tapping an ID opens ZzhglXzsbActivity with that AccountID.
 * While the static ZzhglActivity.delStatus is true, each row shows a delete icon; tapping it packs
 * a delete request, registers backHandler with TCPSocketService and queues the request on its
 * sendHandler. backHandler then checks the "DelSubAccount" reply, broadcasts a success or failure
 * alert, and on success calls the refresh listener.
 */
package com.pelbefen.kebang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ZzhglActivity;
import com.pelbefen.kebang.activity.ZzhglXzsbActivity;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.requset.SubAccountRequest;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.SubAccount;

import java.util.ArrayList;

/**
 * 子账号列表数据适配器
 * 
 */
public class SubAccountListAdapter extends ArrayAdapter<SubAccount> {

	private AlertIntentUtils mAlertIntentUtils;
	public JsonParser jsonparer = new JsonParser();
	public Packet mSocketPacket = new Packet();
	private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	
	private Activity mActivity;
	private Context mContext;
	public SubAccountListAdapter(Context context,
			ArrayList<SubAccount> list) {
		// The resource id is 0 because getView inflates its own row layout.
		super(context, 0, list);
		mContext = context;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getContext must be an Activity; its layout inflater builds the rows and it starts
		// ZzhglXzsbActivity.
		mActivity = (Activity) getContext();
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.zzhgl_activity_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SubAccount vo = getItem(position);
		final TextView AccountIdTV = holder.getAccountIdTV();
		final ImageView delImgView = holder.getDeImgV();
		
		// Visibility is set in both branches so a recycled row always matches the current delete
		// mode.
		if(ZzhglActivity.delStatus){
			delImgView.setVisibility(View.VISIBLE);
		}else{
			delImgView.setVisibility(View.GONE);
		}
		AccountIdTV.setText(vo.getAccountID());
		// The clicked row's SubAccount is read back from this tag when the click happens.
		delImgView.setTag(vo);
		delImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SubAccount vo = (SubAccount) v.getTag();
				
				// The shared mSocketPacket is packed, and getMsg is read straight after, for each
				// delete click.
				mSocketPacket.pack(SubAccountRequest.delSubAccount(vo.getAccountID()));
				// backHandler is registered before the message is queued, so the reply can reach
				// it.
				TCPSocketService.setBackHandler(backHandler);//设置接受信息handler
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("TCPSocketHandlerSendFlag",
						mSocketPacket.getMsg());
				msg.setData(b);
				
				TCPSocketService.sendHandler.sendMessage(msg);
			}
		});
		
		AccountIdTV.setTag(vo);
		AccountIdTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubAccount vo = (SubAccount) v.getTag();
				Intent intent  = new Intent(mContext,ZzhglXzsbActivity.class);
				intent.putExtra("AccountID", vo.getAccountID());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 添加刷新页面监听
	 */
	public void setRefreshDataChangeListener(
			ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener) {
		this.mRefreshDataChangeListener = mRefreshDataChangeListener;
	}

	/**
	 * 页面刷新事件实现
	 */
	public void refreshData() {
		if (mRefreshDataChangeListener != null) {
			mRefreshDataChangeListener.refreshData();
		}
	}
	

	/**
	 * The no-argument Handler is tied to the looper of the thread that builds the adapter.
	 */
	public Handler backHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String backMsgStr = msg.getData().getString(
						"TCPSocketHandlerBackFlag");
				// A null or empty reply is ignored, and no alert is sent.
				if (backMsgStr != null && !backMsgStr.equals("")) {
					// The reply is parsed only when CheckMethodUtil reports it as a
					// "DelSubAccount" result.
					if (CheckMethodUtil
							.getResultForMethod("DelSubAccount", backMsgStr)) {
						JsonObject jsonparerStr = jsonparer.parse(backMsgStr)
								.getAsJsonObject();
						// Only the value "OK", after trimming, counts as success; for example " OK
						// " passes, while "FAIL" or a missing key brings the failure alert.
						if (jsonparerStr.get("DelSubAccount") != null
								&& jsonparerStr.get("DelSubAccount")
										.getAsString().trim().equals("OK")) {
							// The alert text travels as a broadcast Intent built by
							// AlertIntentUtils.
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
							
							// The list refreshes only after a successful delete.
							refreshData();
						}else{
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb)));
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Caches the row's ID text and delete icon the first time each is looked up.
	 */
	class ViewHolder {
		View baseView;
		TextView accountIdTV;
		ImageView deImgV;
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getAccountIdTV() {
			if (accountIdTV == null) {
				accountIdTV = (TextView) baseView
						.findViewById(R.id.zzhgl_activity_item_accountID);
			}
			return accountIdTV;
		}

		public ImageView getDeImgV() {
			if (deImgV == null) {
				deImgV = (ImageView) baseView
						.findViewById(R.id.zzhgl_activity_item_delBtn);
			}
			return deImgV;
		}


	}
	
}
