/*
 * Shows device groups and their GPS devices in an expandable list, and acts when a device name is
 * tapped. Groups come from mGroupList and the devices of group i come from entry i of mChildList,
 * so the two lists are matched by position. A tap opens SmsDetailActivity when the device's last
 * verify time passes TimeHelper's check, and on the way it removes that device's entries from the
 * shared static AlarmCodeUtil.smsAlarmIsHuLue list. Otherwise the tap texts a random six-digit
 * code to the device's phone number, stores that code on the GpsInfo and shows the loading dialog.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.carsh.CrashApplication;
import com.pelbefen.kebang.custom.LoadingDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.TimeHelper;

import java.security.SecureRandom;
import java.util.List;

/**
 * The adapter is also the click listener for every child name TextView, and it gets the tapped
 * GpsInfo back from the view tag set in getChildView.
 */
public class SmsDetailBaiduAdapter  extends BaseExpandableListAdapter implements View.OnClickListener{
	private LayoutInflater mInflater = null; // 初始化器，用来加载组和子的布局
	private Context mContext; // 当前上下文Activity
	private LoadingDialog loadingDialog;
	private SmsManager smsManager;
	/**
	 * This is set once in the constructor, so later changes to the size of mGroupList do not
	 * change getGroupCount.
	 */
	private int groupSize; // 组的数量
	private List<GroupInfo> mGroupList = null; // 组集合
	/**
	 * Entry i holds the devices of group i in mGroupList. This list may be shorter than the group
	 * list, and getChildrenCount allows for that.
	 */
	private List<List<GpsInfo>> mChildList = null; // 子集合
	private SmsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	
	private CrashApplication application;
	public Packet mSocketPacket = new Packet();
	private Handler backHandler;
	
	
	/**
	 * 构造方法
	 * @param context
	 * @param groupInfos 群组集合
	 * @param childinfos 群组下面所有设备集合
	 * @param loadingDialog
	 */
	public SmsDetailBaiduAdapter(Context context, List<GroupInfo> groupInfos,
			List<List<GpsInfo>> childinfos,LoadingDialog loadingDialog) {
		mContext = context;
		mGroupList = groupInfos;
		mChildList = childinfos;
		this.loadingDialog = loadingDialog;
		groupSize = mGroupList.size();
		// The single SmsManager that onClick uses for both the verify text and the direct text.
		smsManager = SmsManager.getDefault();
		// The cast only works when the application class is CrashApplication; with any other class
		// the constructor throws ClassCastException.
		application = (CrashApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * 获取每组的子节元素数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Log.i("mc", groupPosition+"groupPositiongroupPosition");

		// The group count comes from mGroupList, so a group with no matching child list reports 0.
		// For example, with 2 child lists and groupPosition 3 the result is 0.
		return mChildList.size() <= groupPosition ? 0 : mChildList.get(
				groupPosition).size();
	}

	/**
	 * 返回当前组
	 */
	@Override
	public List<GpsInfo> getGroup(int groupPosition) {
		// Returns that group's device list instead of its GroupInfo.
		return mChildList.get(groupPosition);
	}

	@Override
	public GpsInfo getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	/**
	 * 获取组的数量
	 */
	@Override
	public int getGroupCount() {
		return groupSize;
	}

	/**
	 * 获取当前组ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	/**
	 * 获取当前子ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 组的UI返回
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// Standard view recycling: a new row is inflated and given a holder only when there is no
		// view to reuse, and a reused row brings back its holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.console_activity_group_gpsdetail, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		GroupInfo groupInfo = mGroupList.get(groupPosition);

		Button delBtn = holder.getDelBtn();

		// Only the group named exactly "alldevice" has its delete button hidden.
		if (groupInfo.getGroupName().equals("alldevice")) {
			delBtn.setVisibility(View.GONE);
		}
		TextView nameTV = holder.getNameTV();
		nameTV.setText(groupInfo.getGroupName());
		ImageView iconImgV = holder.getIconImgV();
		// The arrow points down while the group is open and left while it is closed.
		if (isExpanded) {
			iconImgV
					.setBackgroundResource(R.drawable.base_icon_arrow_down);
		} else {
			iconImgV
					.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}
		return convertView;
	}

	/**
	 * 子的UI返回
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.console_activity_child, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		GpsInfo gpsInfo = mChildList.get(groupPosition).get(childPosition);
		holder.getDelBtn();
		TextView nameTV = holder.getNameTV();
		nameTV.setText(gpsInfo.getGpsName());
		ImageView alarmImgV = holder.getAlarmImgV();
		
		// The alarm icon is shown when any pending entry in smsAlarmIsHuLue has this device's id.
		// The icon is hidden first, so an empty list leaves it hidden.
		alarmImgV.setVisibility(View.GONE);
		if(AlarmCodeUtil.smsAlarmIsHuLue.size()>0){
			// 有该设备的未处理报警时显示报警图标
			boolean hasAlarm = false;
			for(int i=0;i<AlarmCodeUtil.smsAlarmIsHuLue.size();i++){
				long mID= AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId();
				if(mID==gpsInfo.getId()){
					hasAlarm = true;
				}
			}
			alarmImgV.setVisibility(hasAlarm ? View.VISIBLE : View.GONE);
			
		}
		
		
		// getChildView stores the GpsInfo on the name view's tag, and onClick reads it back from
		// there, so a recycled row always acts on the device it shows now.
		nameTV.setTag(gpsInfo);
		nameTV.setOnClickListener(this);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 设置子选项是否可以选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; taps are handled by the click listener on the name view
		// instead.
		return false;
	}
	
	/**
	 * 添加刷新页面监听
	 */
	public void setRefreshDataChangeListener(
			SmsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener) {
		this.mRefreshDataChangeListener = mRefreshDataChangeListener;
	}

	/**
	 * 页面刷新事件实现
	 */
	public void refreshData() {
		// Does nothing until setRefreshDataChangeListener has been called.
		if (mRefreshDataChangeListener != null) {
			mRefreshDataChangeListener.refreshData();
		}
	}
	
	
	/**
	 * 组元素绑定器
	 */
	private class GroupViewHolder {
		View baseView;
		Button delBtn;
		TextView nameTV;
		ImageView iconImgV;

		public GroupViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public Button getDelBtn() {
			if (delBtn == null) {
				delBtn = (Button) baseView
						.findViewById(R.id.console_activity_group_delBtn);
			}
			return delBtn;
		}

		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView
						.findViewById(R.id.console_activity_group_titleTV);
			}
			return nameTV;
		}

		public ImageView getIconImgV() {
			if (iconImgV == null) {
				iconImgV = (ImageView) baseView
						.findViewById(R.id.console_activity_group_iconImgV);
			}
			return iconImgV;
		}

	}

	/**
	 * 子元素绑定器
	 */
	private class ChildViewHolder {
		View baseView;
		Button delBtn;
		TextView nameTV;
		ImageView statusImgV;
		ImageView alarmImgV;

		public ChildViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public Button getDelBtn() {
			if (delBtn == null) {
				delBtn = (Button) baseView
						.findViewById(R.id.console_activity_child_delBtn);
			}
			return delBtn;
		}

		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView
						.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}

		public ImageView getAlarmImgV() {
			if (alarmImgV == null) {
				alarmImgV = (ImageView) baseView
						.findViewById(R.id.console_activity_child_alarmImgV);
			}
			return alarmImgV;
		}
	}
	@Override
	public void onClick(View v) {
		boolean isAlarm = false;
		GpsInfo gpsInfo = (GpsInfo) v.getTag();
		String tel;
		// The second number is used only when getIsUseCard2 is exactly "2"; a null or any other
		// value selects tel1.
		if(gpsInfo.getIsUseCard2()!=null && (gpsInfo.getIsUseCard2().equals("2"))) {
			tel = gpsInfo.getTel2();
		} else {
		    tel = gpsInfo.getTel1();
		}
		
		// Both conditions must hold to skip the verify step; a null lastVerifyTime always leads to
		// a new verify text.
		if((gpsInfo.getLastVerifyTime()!=null) && (TimeHelper.checkLastVeritfyTime(gpsInfo.getLastVerifyTime()))){
			// 已经验证,跳到短信
			Intent intent = new Intent(mContext, SmsDetailActivity.class);
			// The extra carries the device id, not the GpsInfo object.
			intent.putExtra("gpsInfo", gpsInfo.getId());
			int len = AlarmCodeUtil.smsAlarmIsHuLue.size();
				for (int i=0;i < len; i++) {
					Log.i("mc8", "i:"+i);
					if(AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId()==gpsInfo.getId()){
					intent.putExtra("alarm_code",
							AlarmCodeUtil.smsAlarmIsHuLue.get(i).getAlarmCode());
					// Moving i and len back after remove keeps the item that shifted into slot i
					// in the scan. For example, ids [5,5,7] and device 5: both 5s are removed and
					// [7] is left. When more than one entry matches, the alarm_code extra holds
					// the code of the last one.
					AlarmCodeUtil.smsAlarmIsHuLue.remove(i);
					i--;
					len--;
					isAlarm=true;
					}
				}
			// The direct text goes out only when no entry for this device was found in the list.
			if(!isAlarm){
				smsManager.sendTextMessage(tel, null, "fix030s001n"+gpsInfo.getPassWord(), null, null);
			}
			// The device id is stored in both Cache.User.id and the application before the
			// activity starts.
			Cache.User.id = gpsInfo.getId();
			application.setId(gpsInfo.getId());
			mContext.startActivity(intent);
			SmsDetailActivity.gpslistStatusFlag = true;
			refreshData();
		}else{
			Log.i("mc13","ssssssssssssssssssaaaaaaaaaaaaaaaa");
			// 六位验证码 100000-999999
			int verCode = new SecureRandom().nextInt(900000) + 100000;
			String verOrder = "coban";
			verOrder += gpsInfo.getPassWord();
			verOrder += " ";
			// The message is "coban", the password, a space and the code. For example, password
			// "123456" and code 482915 give "coban123456 482915".
			verOrder += verCode;
			smsManager.sendTextMessage(tel, null, verOrder, null, null);
			gpsInfo.setVerifyCode(verCode+"");
			// The code is saved as text on the GpsInfo and written to its stored row by id.
			gpsInfo.update(gpsInfo.getId());
			
			// The dialog opens here, and nothing in this class closes it.
			loadingDialog.show();
			loadingDialog.setMsg("Validating,please wait...");
			
		}
		
		
	}

	
	

}
