/*
 * Feeds a two-level expandable list. Each group row shows a group name with an arrow that points
 * down when the group is expanded. Each child row shows a device name with an on or off status
 * image chosen by TimeHelper. Rows are inflated once and reused through view holders kept in the
 * view tag, and the holders look up their widgets lazily. Tapping a child's name opens
 * ZzhglXgzzhActivity with the constructor's account id and that child's IMEI, while refreshData
 * only forwards to a listener registered beforehand.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.activity.ZzhglXgzzhActivity;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.util.TimeHelper;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.util.List;

public class ZzhglXzsbAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater = null;
	private List<ConsoleGroupVO> mGroupList = null;
	private List<List<ConsoleChildVO>> mChildList = null;
	private GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	private Context mContext;
	private String accountID;
	public Packet mSocketPacket = new Packet();
	public JsonParser jsonparer = new JsonParser();

	public ZzhglXzsbAdapter(Context context, List<ConsoleGroupVO> groupList, List<List<ConsoleChildVO>> childList, String accountID) {
		this.mInflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.mContext = context;
		this.mGroupList = groupList;
		this.mChildList = childList;
		this.accountID = accountID;
	}

	@Override
	public int getGroupCount() {
		// Group count and group contents come from mChildList, but getGroupView reads names from
		// mGroupList at the same index. The two lists must therefore line up, and mGroupList must
		// be at least as long as mChildList.
		return mChildList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildList.get(groupPosition).size();
	}

	@Override
	public List<ConsoleChildVO> getGroup(int groupPosition) {
		return mChildList.get(groupPosition);
	}

	@Override
	public ConsoleChildVO getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within one group;
		// hasStableIds returning false tells the list not to rely on ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View currentView = convertView;
		GroupViewHolder holder = null;

		// A null convertView means no recycled row is available; otherwise the holder cached in
		// the tag is reused, so widget lookups are not repeated.
		if (currentView == null) {
			currentView = this.mInflater.inflate(
					R.layout.console_activity_group_gpsdetail, null);
			holder = new GroupViewHolder(currentView);
			currentView.setTag(holder);
		} else {
			holder = (GroupViewHolder) currentView.getTag();
		}

		ConsoleGroupVO consoleGroupVO = mGroupList.get(groupPosition);
		Button delBtn = holder.getDelBtn();

		// Only a group whose id is exactly "alldevice" has its delete button set to GONE; the
		// comparison is case-sensitive and throws if getGroupID returns null.
		if (consoleGroupVO.getGroupID().equals("alldevice")) {
			delBtn.setVisibility(View.GONE);
		}

		holder.getLocalBtn();
		TextView titleTV = holder.getNameTV();
		titleTV.setText(consoleGroupVO.getGroupName());
		ImageView iconImgV = holder.getIconImgV();

		if (isExpanded) {
			iconImgV
					.setBackgroundResource(R.drawable.base_icon_arrow_down);
		} else {
			iconImgV
					.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}
		return currentView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View currentView = convertView;
		ChildViewHolder holder = null;
		if (currentView == null) {
			currentView = this.mInflater.inflate(
					R.layout.console_activity_child, null);
			holder = new ChildViewHolder(currentView);
			currentView.setTag(holder);
		} else {
			holder = (ChildViewHolder) currentView.getTag();
		}

		ConsoleChildVO consoleChildVO = getChild(groupPosition, childPosition);
		holder.getDelBtn();
		ImageView statusImgV = holder.getStatusImgV();

		// A true result from checkLastOnlineTime gives the "on" status drawable and false gives
		// the "off" one.
		if (TimeHelper.checkLastOnlineTime(consoleChildVO.getLastOnlineTime())) {
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_on);
		} else {
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
		}

		TextView titleTV = holder.getNameTV();
		titleTV.setText(consoleChildVO.getName());
		// Storing the child on the title view lets the click handler read whichever child is
		// currently bound to a recycled row, not the one the row was first built for.
		titleTV.setTag(consoleChildVO);
		titleTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConsoleChildVO child = (ConsoleChildVO) v.getTag();
				Intent mIntent = new Intent(mContext,ZzhglXgzzhActivity.class);
				mIntent.putExtra("accountID", accountID);
				mIntent.putExtra("IMEI", child.getIMEI());
				mContext.startActivity(mIntent);
			}
		});

		return currentView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setRefreshDataChangeListener(GpsDetailActivity.RefreshDataChangeListener refreshDataChangeListener) {
		this.mRefreshDataChangeListener = refreshDataChangeListener;
	}

	public void refreshData(ConsoleChildVO vo) {
		if (mRefreshDataChangeListener != null) {
			// Passes null and false as the second and third arguments; when no listener has been
			// set the call does nothing.
			mRefreshDataChangeListener.refreshData(vo, null, false);
		}
	}

	/**
	 * Wraps one inflated group row and caches each widget on its first request, so each id is
	 * searched at most once per row.
	 */
	private class GroupViewHolder {
		private View baseView;
		private Button delBtn;
		private Button localBtn;
		private TextView nameTV;
		private ImageView iconImgV;

		public GroupViewHolder(View v) {
			this.baseView = v;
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

	/**
	 * Same lazy lookup as GroupViewHolder, for the widgets of one child row.
	 */
	private class ChildViewHolder {
		private View baseView;
		private TextView nameTV;
		private Button delBtn;
		private ImageView statusImgV;

		public ChildViewHolder(View v) {
			this.baseView = v;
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

		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView
						.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
	}
}
