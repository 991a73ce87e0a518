/*
 * Feeds an expandable list of device groups and their devices. Each device row gets its online dot
 * from the LitePal GpsOnLineState table and its alarm badge from the shared
 * AlarmCodeUtil.alarmIsHuLue list. Group rows take their title from mGroupList, while group and
 * child counts come from mChildList, so the two lists are read in parallel by index. Tapping a
 * device name sends a tracker request through TCPSocketService, with replies routed to the handler
 * given at construction. It then drops that device's entries from the shared alarm list and opens
 * GpsDetailActivity for it. refreshData only forwards to a listener set beforehand.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.pelbefen.kebang.db.GpsOnLineState;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.TimeHelper;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * GPS详细界面Console列表适配器
 *
 */
public class GpsDetailConsoleAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * Indexed by group position alongside mChildList, so every group position counted from
     * mChildList must also exist here for getGroupView to read it.
     */
    private List<ConsoleGroupVO> mGroupList = null;
    private List<List<ConsoleChildVO>> mChildList = null;
    private GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
    /**
     * Handed to TCPSocketService before each tracker request so the service's replies reach the
     * screen that built this adapter.
     */
    private Handler backHandler;
    /**
     * One packet object is reused for every click; pack must run before getMsg reads the encoded
     * request.
     */
    public Packet mSocketPacket = new Packet();
    public JsonParser jsonparer = new JsonParser();

    public GpsDetailConsoleAdapter(Context context, List<ConsoleGroupVO> group, List<List<ConsoleChildVO>> child, Handler backHandler) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mGroupList = group;
        this.mChildList = child;
        this.backHandler = backHandler;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        try {
            // A null child list gives zero groups, so the list asks for no group or child views at
            // all.
            count = (mChildList != null) ? mChildList.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads mChildList without a null check; this holds because getGroupCount reports zero
        // groups when it is null, so no position is asked for.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public List<ConsoleChildVO> getGroup(int groupPosition) {
        // The group item handed out is that group's device list, not its ConsoleGroupVO.
        return mChildList.get(groupPosition);
    }

    @Override
    public ConsoleChildVO getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id does not follow an item that
        // moves to another position.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.console_activity_group_gpsdetail, null);
            GroupViewHolder holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        ConsoleGroupVO vo = mGroupList.get(groupPosition);

        Button delBtn = holder.getDelBtn();

        // The group whose ID is "alldevice" gets no delete button.
        if (vo.getGroupID().equals("alldevice")) {
            delBtn.setVisibility(View.GONE);
        }

        TextView nameTV = holder.getNameTV();
        nameTV.setText(vo.getGroupName());

        ImageView iconImgV = holder.getIconImgV();
        // The arrow points down while the group is open and left while it is closed.
        if (isExpanded) {
            iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
        } else {
            iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.console_activity_child, null);
            ChildViewHolder holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        final ConsoleChildVO vo = getChild(groupPosition, childPosition);

        holder.getDelBtn();

        ImageView statusImgV = holder.getStatusImgV();
        List<GpsOnLineState> gpsonlines = new ArrayList<GpsOnLineState>();
		try{
			// Looks up the stored online state by the device IMEI bound to the "?" placeholder; if
			// the query throws, the list stays empty and the row ends with the off icon.
			gpsonlines = DataSupport.where("IMEI = ?", vo.getIMEI()).find(GpsOnLineState.class);
		} catch(Exception e){
			e.printStackTrace();
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
		}

        Log.i("mc18","size:" + gpsonlines.size());
        // Only the first matching row is checked, and a device with no stored row is shown as
        // offline.
        if (gpsonlines.size() > 0) {
            Log.i("mc18","time:" + gpsonlines.get(0).getLastOnlineTime());
            boolean isOnline = TimeHelper.checkLastOnlineTime(gpsonlines.get(0).getLastOnlineTime());
            if(isOnline){
                statusImgV.setBackgroundResource(R.drawable.base_icon_status_on);
            }else{
                statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
            }
        } else {
            statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
        }

        ImageView alarmImgV = holder.getAlarmImgV();
        // The icon starts hidden on every bind, so a recycled row does not keep the visibility
        // from its previous device.
        alarmImgV.setVisibility(View.GONE);
        // Stops at the first entry with this IMEI, because the else branch would hide the icon
        // again for any later entry with another IMEI.
        if (AlarmCodeUtil.alarmIsHuLue.size() > 0) {
            for (AlarmCodeVO mVo : AlarmCodeUtil.alarmIsHuLue) {
                if (mVo.getImei().equals(vo.getIMEI())) {
                    alarmImgV.setVisibility(View.VISIBLE);
                    break;
                } else {
                    alarmImgV.setVisibility(View.GONE);
                }
            }
        }

        TextView nameTV = holder.getNameTV();
        nameTV.setText(vo.getName());
        // The row's device rides on the view's tag so the click handler reads whatever device the
        // recycled view shows when tapped, not the one captured at the first bind.
        nameTV.setTag(vo);
        nameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConsoleChildVO vo = (ConsoleChildVO) v.getTag();
                // Builds the tracker request for this IMEI, then points the service's replies at
                // backHandler before the send so the answer goes to this screen's handler.
                mSocketPacket.pack(GpsKzRequest.tracker(vo.getIMEI()));
                TCPSocketService.setBackHandler(backHandler);
                Message msg = new Message();
                // The encoded packet travels to TCPSocketService.sendHandler as message what 1,
                // under the key "TCPSocketHandlerSendFlag".
                msg.what = 1;
                Bundle b = new Bundle();// 存放数据
                b.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
                msg.setData(b);
                TCPSocketService.sendHandler.sendMessage(msg);

                AlarmCodeVO tempAlarmCodeVO = null;
                ArrayList<AlarmCodeVO> tempAlarmIsHuLue = AlarmCodeUtil.alarmIsHuLue;
                ArrayList<AlarmCodeVO> delList = new ArrayList<AlarmCodeVO>();
                // Matches are gathered into delList and removed after the loop, since removing
                // from the list inside its own for-each would throw
                // ConcurrentModificationException; when several entries share the IMEI,
                // tempAlarmCodeVO ends as the last one.
                if (tempAlarmIsHuLue.size() > 0) {
                    for (AlarmCodeVO mVo : tempAlarmIsHuLue) {
                        if (mVo.getImei().equals(vo.getIMEI())) {
                            tempAlarmCodeVO = mVo;
                            delList.add(mVo);
                        }
                    }
                }
                // Once these entries are removed, the next bind of this row hides its alarm badge.
                AlarmCodeUtil.alarmIsHuLue.removeAll(delList);
		Log.i("mc9","aaaaaa");
                GpsDetailActivity.changeGpsFlag = true;
                GpsDetailActivity.gpslistStatusFlag = true;

                // Both static GpsDetailActivity flags are set first; the activity then receives
                // the device under "gpsvo" and its alarm under "alarmCodeVO", which is null when
                // the device had no alarm entry.
                Intent intent = new Intent(mContext, GpsDetailActivity.class);
                intent.putExtra("gpsvo", vo);
                intent.putExtra("alarmCodeVO", tempAlarmCodeVO);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Only one listener is kept; a later call replaces it, and a null listener makes refreshData
     * do nothing.
     */
    public void setRefreshDataChangeListener(GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener) {
        this.mRefreshDataChangeListener = mRefreshDataChangeListener;
    }

    public void refreshData(ConsoleChildVO vo, AlarmCodeVO alarmCodeVO, boolean needLocation) {
        if (mRefreshDataChangeListener != null) {
            mRefreshDataChangeListener.refreshData(vo, alarmCodeVO, needLocation);
        }
    }

    /**
     * ChildViewHolder
     */
    private class ChildViewHolder {
        /**
         * Each finder method looks its view up on first use and keeps it, so a recycled row runs
         * findViewById once per view.
         */
        View baseView;
        TextView nameTV;
        Button delBtn;
        ImageView statusImgV;
        ImageView alarmImgV;

        public ChildViewHolder(View view) {
            this.baseView = view;
        }

        public Button getDelBtn() {
            if (delBtn == null) {
                delBtn = (Button) baseView.findViewById(R.id.console_activity_child_delBtn);
            }
            return delBtn;
        }

        public ImageView getStatusImgV() {
            if (statusImgV == null) {
                statusImgV = (ImageView) baseView.findViewById(R.id.console_activity_child_statusImgV);
            }
            return statusImgV;
        }

        public ImageView getAlarmImgV() {
            if (alarmImgV == null) {
                alarmImgV = (ImageView) baseView.findViewById(R.id.console_activity_child_alarmImgV);
            }
            return alarmImgV;
        }

        public TextView getNameTV() {
            if (nameTV == null) {
                nameTV = (TextView) baseView.findViewById(R.id.console_activity_child_titleTV);
            }
            return nameTV;
        }
    }

    /**
     * GroupViewHolder
     */
    private class GroupViewHolder {
        /**
         * Same lazy lookup as ChildViewHolder, for the group row's title, delete button and arrow.
         */
        View baseView;
        TextView nameTV;
        Button delBtn;
        ImageView iconImgV;

        public GroupViewHolder(View view) {
            this.baseView = view;
        }

        public Button getDelBtn() {
            if (delBtn == null) {
                delBtn = (Button) baseView.findViewById(R.id.console_activity_group_delBtn);
            }
            return delBtn;
        }

        public TextView getNameTV() {
            if (nameTV == null) {
                nameTV = (TextView) baseView.findViewById(R.id.console_activity_group_titleTV);
            }
            return nameTV;
        }

        public ImageView getIconImgV() {
            if (iconImgV == null) {
                iconImgV = (ImageView) baseView.findViewById(R.id.console_activity_group_iconImgV);
            }
            return iconImgV;
        }
    }
}
