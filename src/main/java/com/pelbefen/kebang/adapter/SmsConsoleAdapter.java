/*
 * Builds an expandable list of named groups holding GPS devices stored through LitePal, and drives
 * SMS exchanges with a device when its name is tapped. While SmsConsoleActivity.delStatus is set,
 * group and child rows can delete their records, after which the RefreshListener is asked to
 * reload. A tap either opens SmsDetailActivity, clearing the device's entries from the shared
 * AlarmCodeUtil.smsAlarmIsHuLue list, or texts the device a new random code and shows the loading
 * dialog. Long-pressing a device opens an edit dialog.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.carsh.CrashApplication;
import com.pelbefen.kebang.custom.LoadingDialog;
import com.pelbefen.kebang.custom.SmsEditDeviceDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.TimeHelper;

import java.security.SecureRandom;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 扩展列表适配器
 * 
 * 
 */
public class SmsConsoleAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	private List<GroupInfo> mGroupList = null;
	/**
	 * The group count is fixed when the adapter is built. getGroupCount does not see later changes
	 * to the group list until a new adapter is made.
	 */
	private int groupSize = 0;
	private List<List<GpsInfo>> mChildList = null;
	private LayoutInflater mInflater = null;

	private SmsConsoleActivity.RefreshListener mRefreshListener;

	private SmsManager smsManager;
	private String address;
	private String latString;
	private String lngString;
	private String speed;
	private String alarm_code;
	/**
	 * Device of the latest name tap; each tap overwrites it.
	 */
	private GpsInfo gpsInfo;
	private CrashApplication application;
	/**
	 * Shown after a verification code is sent; this adapter never dismisses it.
	 */
	private LoadingDialog loadingDialog;
	private AlertIntentUtils mAlertIntentUtils;//弹窗工具类

	public SmsConsoleAdapter(Context context,
			List<GroupInfo> groupInfos,
			List<List<GpsInfo>> childinfos,LoadingDialog loadingDialog) {
		mContext = context;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupList = groupInfos;
		mChildList = childinfos;
		
		this.loadingDialog = loadingDialog;
		
		groupSize = groupInfos.size();
		smsManager = SmsManager.getDefault();
		application = (CrashApplication) context.getApplicationContext();
		mAlertIntentUtils = new AlertIntentUtils(context);
	}

	@Override
	public int getGroupCount() {
		return groupSize;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.i("mc",groupPosition+"groupPositiongroupPosition");
		// There may be fewer child lists than groups. A group with no list at its index reports
		// zero children instead of failing.
		if(mChildList.size() <= groupPosition) {
			return 0;
		} else {
			return mChildList.get(groupPosition).size();
		}
	}

	@Override
	public List<GpsInfo> getGroup(int groupPosition) {
		return mChildList.get(groupPosition);
	}

	@Override
	public GpsInfo getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 功能菜单
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.console_activity_group,
					null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final GroupInfo vo = mGroupList.get(groupPosition);
		

		Button delBtn = holder.getDelBtn();
		delBtn.setTag(vo);
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Removes every GroupInfo row with this name, so groups that share a name all go,
				// then reloads through the listener.
				DataSupport.deleteAll(GroupInfo.class, "groupname = ?", vo.getGroupName());
				refreshData();
				
			}
		});

		
		// Delete buttons follow the activity's static delete mode, read again each time a row is
		// bound.
		if (SmsConsoleActivity.delStatus) {
			delBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
		}

		// The group named by the console_sysb string never shows its delete button, whatever the
		// mode.
		if(vo.getGroupName().equals(mContext.getResources().getString(R.string.console_sysb))){
			delBtn.setVisibility(View.GONE);
		}
			
		Button localBtn = holder.getLocalBtn();

		TextView nameTV = holder.getNameTV();
		nameTV.setText(vo.getGroupName());

		ImageView iconImgV = holder.getIconImgV();
		if (isExpanded) {
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
		} else {
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}
		return convertView;
	}

	/**
	 * 功能子菜单
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.console_activity_child,
					null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final GpsInfo vo = getChild(groupPosition, childPosition);

		Button delBtn = holder.getDelBtn();
		delBtn.setTag(vo);
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GpsInfo vo = (GpsInfo) v.getTag();

				long id = vo.getId();
				// Deletes only the device row with this id; the list changes on screen only if a
				// RefreshListener is set.
				DataSupport.delete(GpsInfo.class, id);

				refreshData();
			}
		});

		if (SmsConsoleActivity.delStatus) {
			delBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
		}

		ImageView alarmImgV = holder.getAlarmImgV();
		alarmImgV.setVisibility(View.GONE);
		ImageView statusImgV = holder.getStatusImgV();
		statusImgV.setVisibility(View.GONE);

		// The alarm icon shows only when this device's id is in the shared smsAlarmIsHuLue list.
		// It is hidden first so a recycled row does not keep an earlier device's icon.
		if (AlarmCodeUtil.smsAlarmIsHuLue.size() > 0) {
			int lens = AlarmCodeUtil.smsAlarmIsHuLue.size();
			for (int i = 0; i < lens; i++) {

				long mID = AlarmCodeUtil.smsAlarmIsHuLue
						.get(i).getId();
				if (mID == vo.getId()) {
					alarmImgV.setVisibility(View.VISIBLE);
					break;
				} else {
					alarmImgV.setVisibility(View.GONE);
				}
			}
		}

		final TextView nameTV = holder.getNameTV();
		nameTV.setText(vo.getGpsName());
		nameTV.setTag(vo);

		nameTV.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				GpsInfo vo = (GpsInfo) v.getTag();
				SmsEditDeviceDialog d = new SmsEditDeviceDialog(
						mContext, vo);
				d.setRefreshListener(mRefreshListener);
				d.show();
				return true;
			}
		});

		nameTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gpsInfo = (GpsInfo) v.getTag();
				
				String tel;
				// tel2 is used only when isUseCard2 is exactly "2"; null or any other value uses
				// tel1.
				if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
					tel = gpsInfo.getTel2();
				} else {
					tel = gpsInfo.getTel1();
				}
				
				// A stored verify time that TimeHelper accepts opens the detail screen directly; a
				// missing or rejected one sends a new code instead.
				if(gpsInfo.getLastVerifyTime() != null
						&& TimeHelper.checkLastVeritfyTime(gpsInfo.getLastVerifyTime())){
					
					Intent intent = new Intent(mContext,
							SmsDetailActivity.class);
					intent.putExtra("gpsInfo", gpsInfo.getId());
					
					application.setId(gpsInfo.getId());
					
					boolean isAlarm = false;
					// Every entry for this device is removed and its alarm code put on the intent,
					// with the last match winning. i-- keeps the index on the element shifted into
					// the freed slot. With ids [5, 5, 7] and device 5, both 5s are removed;
					// without i-- the second would be skipped.
					for (int i = 0; i < AlarmCodeUtil.smsAlarmIsHuLue.size(); i++) {
						Log.i("mc8", "i:"+i);
						if (AlarmCodeUtil.smsAlarmIsHuLue
								.get(i).getId() == gpsInfo.getId()) {
							intent.putExtra("alarm_code",
									AlarmCodeUtil.smsAlarmIsHuLue.get(i).getAlarmCode());
							AlarmCodeUtil.smsAlarmIsHuLue
									.remove(i);
							isAlarm = true;
							i--;
						}
					}

					
					//还要知道点击的设备的联系方式
					if (!isAlarm) {
						// With no pending alarm entry, the device is texted a fixed command
						// followed by its password before the detail screen opens.
						smsManager.sendTextMessage(
								tel, null, "fix030s001n"
										+ gpsInfo.getPassWord(), null,
										null);
					}

					Cache.User.id = gpsInfo
							.getId();
					
					mContext.startActivity(intent);
					
				}else{
					// 六位验证码
					int passwordInt = new SecureRandom().nextInt(900000) + 100000;
					
					// nextInt(900000) yields 0 to 899999, so adding 100000 gives a six-digit code
					// from 100000 to 999999, sent after the password and a space.
					String order = "coban" + gpsInfo.getPassWord() + " " + passwordInt;
					smsManager.sendTextMessage(
							tel, null, order, 
							null,
							null);
					// The sent code is stored on this device's row, updated by its id.
					gpsInfo.setVerifyCode((passwordInt+""));
					gpsInfo.update(gpsInfo.getId());
					
					loadingDialog.show();
					loadingDialog.setMsg("Validating,please wait...");
				}
				
				
			}
		});

		return convertView;
	}

	/**
	 * Child rows are never selectable; device taps are handled by the listeners on the name view
	 * instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 此类仅做控件载体,用完后使用View.setTag(Object)保存,再用View.getTag()取出即可.
	 * 
	 * 注意:初始化不取任何值.取值部分的代码在getView中做.
	 * 注意:Holder不实例化具体的对象.第一次使用时判断holder.icon==null,如果为null就使用getView(int,
	 *       View, ViewGroup)中的View View强壮型转holder.icon并且赋值.
	 * 注意:变量最好使用private修饰
	 * 
	 */
	private class ChildViewHolder {
		/**
		 * Each getter finds its view on first use and caches it for later rebinds of the recycled
		 * row.
		 */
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

		public ImageView getStatusImgV() {
			if (statusImgV == null) {
				statusImgV = (ImageView) baseView
						.findViewById(R.id.console_activity_child_statusImgV);
			}
			return statusImgV;
		}

		public ImageView getAlarmImgV() {
			if (alarmImgV == null) {
				alarmImgV = (ImageView) baseView
						.findViewById(R.id.console_activity_child_alarmImgV);
			}
			return alarmImgV;
		}

		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView
						.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
	}

	/**
	 * 此类仅做控件载体,用完后使用View.setTag(Object)保存,再用View.getTag()取出即可.
	 * 
	 * 注意:初始化不取任何值.取值部分的代码在getView中做.
	 * 注意:Holder不实例化具体的对象.第一次使用时判断holder.icon==null,如果为null就使用getView(int,
	 *       View, ViewGroup)中的View View强壮型转holder.icon并且赋值.
	 * 注意:变量最好使用private修饰
	 * 
	 */
	private class GroupViewHolder {
		/**
		 * Views are looked up lazily and cached as in ChildViewHolder.
		 */
		View baseView;
		Button delBtn;
		Button localBtn;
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

		public Button getLocalBtn() {
			if (localBtn == null) {
				localBtn = (Button) baseView
						.findViewById(R.id.console_activity_group_localBtn);
			}
			return localBtn;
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

	public void setRefreshListener(
			SmsConsoleActivity.RefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}

	/**
	 * Does nothing until setRefreshListener has been called.
	 */
	public void refreshData() {
		if (mRefreshListener != null)
			mRefreshListener.refreshData();
	}

}
