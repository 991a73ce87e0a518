/*
 * Feeds an expandable list with device groups as headers and each group's devices as rows. Online
 * status comes from stored last-online times, and the alarm icon comes from the shared list in
 * AlarmCodeUtil. A delete button on either level packs a request into the shared Packet, registers
 * backHandler with the socket service and posts the packet text to the service's send handler.
 * backHandler parses the JSON reply, broadcasts a success or failure alert and, on success, tells
 * the refresh listener which group or IMEI went away. Tapping a device opens its detail screen and
 * consumes its pending alarm entries, while a long press opens an edit dialog.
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.custom.EditImeiDialog;
import com.pelbefen.kebang.db.DBManager;
import com.pelbefen.kebang.db.GpsOnLineState;
import com.pelbefen.kebang.net.HttpRequest;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.parser.GetAddtessParser;
import com.pelbefen.kebang.requset.ConsoleRequest;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.util.DataAsyncTaskObj;
import com.pelbefen.kebang.util.TimeHelper;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;
import com.pelbefen.kebang.vo.GpsAddress;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ConsoleAdapter extends BaseExpandableListAdapter {
    // 填充器
    private LayoutInflater mInflater = null;
    // 上下文
    private Context mContext;

    /**
     * Group headers, indexed by group position.
     */
    private List<ConsoleGroupVO> mGroupList = null;
    private int groupSize = 0;
    /**
     * Parallel to mGroupList: entry i holds the devices of group i, so both lists must keep the
     * same length and order or positions will point at the wrong group.
     */
    private List<List<ConsoleChildVO>> mChildList = null;

    /**
     * Shared by both delete listeners. Each click repacks it and reads the packed text right away,
     * so it only holds the request currently being sent.
     */
    public Packet mSocketPacket = new Packet();
    /**
     * One Gson parser, reused by backHandler for every reply.
     */
    public JsonParser jsonparer = new JsonParser();

    // 刷新数据接口
    private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
    
    /**
     * Builds the intents that are broadcast as alert messages after a delete reply.
     */
    private AlertIntentUtils mAlertIntentUtils;
    
    // 构造方法
    public ConsoleAdapter(Context context, List<ConsoleGroupVO> mGroupList, List<List<ConsoleChildVO>> mChildList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        this.mGroupList = mGroupList;
        this.mChildList = mChildList;
        // Copies the group count once; if reading the list throws, the count falls back to 0
        // instead of failing construction.
        try {
        	groupSize = mGroupList.size();
        } catch (Exception e) {
        	e.printStackTrace();
        	groupSize = 0;
        }
        
        mAlertIntentUtils = new AlertIntentUtils(context);
    }

    @Override
    public int getGroupCount() {
        // Headers are counted from mGroupList while rows come from mChildList, which is why the
        // two lists must stay aligned.
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildList.get(groupPosition).size();
    }

    @Override
    public List<ConsoleChildVO> getGroup(int groupPosition) {
        // Returns the group's device list, not its ConsoleGroupVO; getGroupView reads header data
        // from mGroupList itself.
        return mChildList.get(groupPosition);
    }

    @Override
    public ConsoleChildVO getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so the same id can mean a different group after a delete.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above are positions, which shift whenever a group or device is
        // removed.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Standard view-holder reuse: a new row is inflated once and gets a holder tag, and a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.console_activity_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        
        final ConsoleGroupVO vo = mGroupList.get(groupPosition);
        Button delBtn = holder.getDelBtn();
        // The listener reads the group from the button's tag, so the request always names the
        // group this row is bound to now.
        delBtn.setTag(vo);
        delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsoleGroupVO vo = (ConsoleGroupVO)v.getTag();
				mSocketPacket.pack(ConsoleRequest.delGroup(vo.getGroupID()));

				// Registered before the send so the reply to this request is routed to
				// backHandler.
				TCPSocketService.setBackHandler(backHandler);

				// The packet text travels in a bundle under the send-flag key, with what set to 1.
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
				msg.setData(b);
				TCPSocketService.sendHandler.sendMessage(msg);
			}
		});
        
        // Delete buttons show only while the activity's static delete mode is on, so a change of
        // the flag takes effect when rows are redrawn.
        if (ConsoleActivity.delStatus) {
        	delBtn.setVisibility(View.VISIBLE);
        } else {
        	delBtn.setVisibility(View.GONE);
        }
        
        // This check runs after the mode check, so the alldevice group's button stays hidden even
        // in delete mode and that group can't be deleted here.
        if (vo.getGroupID().equals("alldevice")) {
        	delBtn.setVisibility(View.GONE);
        }
        
        // Only caches the button lookup in the holder; nothing is set on the button.
        holder.getLocalBtn();
        
        TextView nameTV = holder.getNameTV();
        nameTV.setText(vo.getGroupName());

        ImageView iconImgV = holder.getIconImgV();
        // The arrow points down for an expanded group and left for a collapsed one.
        if (isExpanded) {
            iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
        } else {
            iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.console_activity_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        ConsoleChildVO vo = getChild(groupPosition, childPosition);

        Button delBtn = holder.getDelBtn();
        delBtn.setTag(vo);
        delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsoleChildVO vo = (ConsoleChildVO)v.getTag();
				mSocketPacket.pack(ConsoleRequest.delIMEI(vo.getIMEI()));

				TCPSocketService.setBackHandler(backHandler);

				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
				msg.setData(b);
				TCPSocketService.sendHandler.sendMessage(msg);
			}
		});

        // Same delete-mode rule as for groups; device rows have no exception like alldevice.
        if (ConsoleActivity.delStatus) {
        	delBtn.setVisibility(View.VISIBLE);
        } else {
        	delBtn.setVisibility(View.GONE);
        }

        ImageView statusImgV = holder.getStatusImgV();
        //判断设备是否离线
        List<GpsOnLineState> query = new ArrayList<GpsOnLineState>();
        // Looks up the stored online state for this IMEI in the LitePal table. If the query
        // throws, the icon is set to off and the empty list keeps it off.
        try {
        	query = DataSupport.where("IMEI = ?", vo.getIMEI()).find(GpsOnLineState.class);
        } catch (Exception e) {
        	e.printStackTrace();
        	statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
        }
        // Only the first matching row is used, and TimeHelper decides whether its last online time
        // counts as online. No row means offline.
        if (query.size() > 0) {
        	Log.i("mc8", vo.getIMEI() + "  " + query.get(0).getIMEI() + "   " + query.get(0).getLastOnlineTime());
        	if (TimeHelper.checkLastOnlineTime(query.get(0).getLastOnlineTime())) {
        		statusImgV.setBackgroundResource(R.drawable.base_icon_status_on);
        	} else {
        		statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
        	}
        } else {
        	statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
        }

        ImageView alarmImgV = holder.getAlarmImgV();
        // Visibility is reset before the loop, so a recycled row does not keep an alarm icon
        // from a previous device.
        alarmImgV.setVisibility(View.GONE);
        // A matching entry breaks out of the loop with the icon visible. The else branch only ever
        // re-hides it, so any one match wins.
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
        nameTV.setTag(vo);
        nameTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored in delete mode, so a device can't be opened while its delete
				// button is showing.
				if (!ConsoleActivity.delStatus) {
					ConsoleChildVO vo = (ConsoleChildVO)v.getTag();
					Intent intent = new Intent(mContext, GpsDetailActivity.class);
					intent.putExtra("gpsvo", vo);
					intent.putExtra("needLocation", true);
					
					// This is the same list object, not a copy. Matches are gathered into delList
					// and removed after the loop, because removing inside a for-each would throw
					// ConcurrentModificationException.
					ArrayList<AlarmCodeVO> tempAlarmIsHuLue = AlarmCodeUtil.alarmIsHuLue;
					
					ArrayList<AlarmCodeVO> delList = new ArrayList<AlarmCodeVO>();
					
					if (tempAlarmIsHuLue.size() > 0) {
			        	// Every match is removed, but the extra keeps only the last one. With
			        	// entries for devices A, B, A, the intent carries the second A entry and
			        	// the list is left with just B.
			        	for (AlarmCodeVO mVo : tempAlarmIsHuLue) {
			        		if (mVo.getImei().equals(vo.getIMEI())) {
				        		intent.putExtra("alarmCodeVO", mVo);
				        		delList.add(mVo);
				        	}
			        	}
			        }
					AlarmCodeUtil.alarmIsHuLue.removeAll(delList);

					// Clears stored GPS records before the detail screen opens. This is skipped if
					// no DBManager instance is returned.
					DBManager dbConn = DBManager.getInstance(mContext);
					if (dbConn != null) {								
						dbConn.deleteGpsRecord();
					}
					
					// Static flags read by GpsDetailActivity, set before startActivity so they are
					// in place when it starts.
					GpsDetailActivity.changeGpsFlag = true;
					GpsDetailActivity.gpslistStatusFlag = true;
					mContext.startActivity(intent);
				}
			}
		});
        nameTV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ConsoleChildVO vo = (ConsoleChildVO)v.getTag();
				// The dialog gets the refresh listener so an edit made there can refresh this
				// list.
				EditImeiDialog dialog = new EditImeiDialog(mContext, vo);
				dialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
				dialog.show();
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
        
        return convertView;
    }

    /**
     * 获取位置的地址数据
     */
    private class GetGpsAddressTask extends DataAsyncTaskObj<GpsAddress> {
    	private ConsoleChildVO vo;
    	
    	public GetGpsAddressTask(Context context, ConsoleChildVO vo) {
    		super(context);
    		this.vo = vo;
    	}
    	
		@Override
		protected void initDataView() {
			
		}

		@Override
		protected void initDataEvent() {
			
		}

		@Override
		protected GpsAddress getDataList(String... params) throws Exception {
			// Coordinates are joined as lat,lng in the query string.
			String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + vo.getLat() + "," + vo.getLng() + "&sensor=false";
    		ArrayList<GpsAddress> list = GetAddtessParser.getAddtessList(HttpRequest.getResForGet(url, null));
    		// Null when the parser returns null or an empty list, which FillingData treats as no
    		// address.
    		return list != null && list.size() > 0 ? list.get(0) : null;
		}

		@Override
		protected void FillingData(GpsAddress obj) throws Exception {
			if (obj != null) {
    			vo.setGpsAddress(obj.getFormatted_address());
    		} else {
    			vo.setGpsAddress(mContext.getResources().getString(R.string.console_getaddress_wfhqwz));
    		}
    		
    		// Unlike the tap handler, this intent carries no needLocation extra, and it sets no
    		// GpsDetailActivity flags and clears no GPS records.
    		Intent intent = new Intent(mContext, GpsDetailActivity.class);
			intent.putExtra("gpsvo", vo);
			
			ArrayList<AlarmCodeVO> tempAlarmIsHuLue = AlarmCodeUtil.alarmIsHuLue;
			
			ArrayList<AlarmCodeVO> delList = new ArrayList<AlarmCodeVO>();
			
			// Same consume-and-attach rule as the tap handler: every matching alarm entry is
			// removed, and the last match rides in the intent.
			if (tempAlarmIsHuLue.size() > 0) {
	        	for (AlarmCodeVO mVo : tempAlarmIsHuLue) {
	        		if (mVo.getImei().equals(vo.getIMEI())) {
		        		intent.putExtra("alarmCodeVO", mVo);
		        		delList.add(mVo);
		        	}
	        	}
	        }
			AlarmCodeUtil.alarmIsHuLue.removeAll(delList);
			
			mContext.startActivity(intent);
		}
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows must be selectable to get touches; opening and editing are driven by the name
        // view's own listeners.
        return true;
    }

    public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener) {
		this.mRefreshDataChangeListener = mRefreshDataChangeListener;
	}

    /**
     * Looks up each child view at most once per inflated row and caches it in the holder.
     */
    private class GroupViewHolder {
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
        		delBtn = (Button) baseView.findViewById(R.id.console_activity_group_delBtn);
        	}
        	return delBtn;
        }
        
        public Button getLocalBtn() {
        	if (localBtn == null) {
        		localBtn = (Button) baseView.findViewById(R.id.console_activity_group_localBtn);
        	}
        	return localBtn;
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

    /**
     * Same lazy lookup-and-cache scheme as GroupViewHolder, for device rows.
     */
    private class ChildViewHolder {
        View baseView;
        Button delBtn;
        ImageView statusImgV;
        ImageView alarmImgV;
        TextView nameTV;

        public ChildViewHolder(View baseView) {
            this.baseView = baseView;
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
    
    // 处理数据包回调
 	private Handler backHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			switch (msg.what) {
 			
 			case 1:
 				// Replies arrive under the back-flag key, and a null or empty reply is ignored.
 				String backMsgStr = msg.getData().getString("TCPSocketHandlerBackFlag");
				
				if (backMsgStr != null && !backMsgStr.equals("")) {
					// DelGroup is tested before DelIMEI. A reply matching neither method is
					// dropped with no alert.
					if (CheckMethodUtil.getResultForMethod("DelGroup", backMsgStr)) {
						JsonObject jsonparerStr = jsonparer.parse(backMsgStr).getAsJsonObject();
						// Success needs a DelGroup field whose trimmed value is OK. The listener
						// then gets true (a group) and the GroupID echoed in the reply.
						if (jsonparerStr.get("DelGroup") != null && jsonparerStr.get("DelGroup").getAsString().trim().equals("OK")) {
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
							
							if (mRefreshDataChangeListener != null) {
								mRefreshDataChangeListener.refreshData(true, jsonparerStr.get("GroupID").getAsString());
							}
						} else {
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb)));
						}
					} else if (CheckMethodUtil.getResultForMethod("DelIMEI", backMsgStr)) {
						JsonObject jsonparerStr = jsonparer.parse(backMsgStr).getAsJsonObject();
						// Success passes false (a device) and the reply's IMEI to the listener.
						// Failure appends the server's trimmed MSG text to the alert.
						if (jsonparerStr.get("DelIMEI").getAsString().trim().equals("OK")) {
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
							
							if (mRefreshDataChangeListener != null) {
								mRefreshDataChangeListener.refreshData(false, jsonparerStr.get("IMEI").getAsString());
							}
						} else {
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb) + ":" + jsonparerStr.get("MSG").getAsString().trim()));
						}
					}
				}
 				break;
 			}
 		}
 	};
}
