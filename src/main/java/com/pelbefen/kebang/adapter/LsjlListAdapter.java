/*
 * Shows one device's history reports as rows with IMEI, date, time and an alarm label, and opens
 * LsjlGpsDetailActivity with the report when a row is tapped. getView stamps each item with the
 * IMEI and name of the device given to the constructor and resolves its alarm code through
 * AlarmCodeUtil before drawing it. Separately, backHandler takes socket replies and, for a
 * sub-account delete reply, broadcasts a success or failure alert and asks the registered listener
 * to reload.
 */
package com.pelbefen.kebang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ZzhglActivity;
import com.pelbefen.kebang.activity.tj.LsjlGpsDetailActivity;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ReportHistory;

import java.util.ArrayList;

/**
 * 列表适配器
 *
 */
public class LsjlListAdapter extends ArrayAdapter<ReportHistory> {
	
	/**
	 * Set from getContext() on each getView call, so the adapter must be built with an Activity or
	 * the cast fails.
	 */
	private Activity mActivity;
	private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public JsonParser jsonparer = new JsonParser();
	public Packet mSocketPacket = new Packet();
	
	private AlertIntentUtils mAlertIntentUtils;//弹窗工具类
	
	private Context mContext;

	/**
	 * Device whose IMEI and name are copied onto every report that gets drawn.
	 */
	private ConsoleChildVO mConsoleChildVO; 

	public LsjlListAdapter(Context context, ArrayList<ReportHistory> items, ConsoleChildVO vo) {
		super(context, 0, items);
		mContext = context;
		mConsoleChildVO = vo;		
		
		mAlertIntentUtils = new AlertIntentUtils(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		mActivity = (Activity) getContext();

		// Rows are recycled: a row is inflated and given a holder only when none is passed in;
		// otherwise the holder kept in its tag is reused.
		if (null == convertView) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.gps_tj_lsjl_list_activity_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item itself is changed here, so the report later sent to the detail screen carries
		// the device's IMEI and name too.
		ReportHistory vo = getItem(position);
		vo.setImei(mConsoleChildVO.getIMEI());
		vo.setName(mConsoleChildVO.getName());

		TextView imeiTV = holder.getImeiTV();
		TextView dateTV = holder.getDateTV();
		TextView alareNameTV = holder.getAlareNameTV();
		TextView timeTV = holder.getTimeTV();
		TableLayout boxTL = holder.getBoxTL();
		ImageView imgIMV = holder.getImgIMV();
		
		imeiTV.setText(vo.getImei());
		// The alarm time must be at least 19 characters: indexes 0 to 9 are shown as the date and
		// 11 to 18 as the time, with index 10 skipped.
		dateTV.setText(vo.getAlarmTime().substring(0, 10));
		timeTV.setText(vo.getAlarmTime().substring(11, 19));
		Log.i("mc8","vo.getAlarmCode():"+vo.getAlarmCode());
		// An unknown code gives null and the row reads "Track". The label is also saved on the
		// item so the detail screen shows the same text.
		AlarmCodeVO mAlarmCodeVO = AlarmCodeUtil.searchAlarmCode(vo.getAlarmCode());
		if(mAlarmCodeVO== null){
			alareNameTV.setText("Track");
			vo.setAlarmDescription("Track");

		}else{
			alareNameTV.setText(mAlarmCodeVO.getDescription());
			vo.setAlarmDescription(mAlarmCodeVO.getDescription());

		}
		
		
		// The tag holds the report so the click reads the item bound to this row at tap time, not
		// one from an earlier use of the recycled view.
		boxTL.setTag(vo);
		boxTL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReportHistory mReportHistory = (ReportHistory) v.getTag();
				Intent intent = new Intent(mContext, LsjlGpsDetailActivity.class);
				intent.putExtra("ReportHistory", mReportHistory);
				mContext.startActivity(intent);
			}
		});
		

		return convertView;
	}

	/**
	 * Until a listener is set, refreshData does nothing.
	 */
	public void setRefreshDataChangeListener(ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener) {
		this.mRefreshDataChangeListener = mRefreshDataChangeListener;
	}
	
	public void refreshData(){
		if(mRefreshDataChangeListener != null)
			mRefreshDataChangeListener.refreshData();
	}
	

	/**
	 * 此类仅做控件载体,用完后使用View.setTag(Object)保存,再用View.getTag()取出即可.
	 * 注意:初始化不取任何值.取值部分的代码在getView中做.
	 * 注意:Holder不实例化具体的对象.第一次使用时判断holder.icon==null,如果为null就使用getView(int,
	 * View, ViewGroup)中的View View强壮型转holder.icon并且赋值. 注意:变量最好使用private修饰
	 * 
	 */
	class ViewHolder {
		/**
		 * Each getter finds its view on first call and caches it, so rebinding a recycled row
		 * skips findViewById.
		 */
		View baseView;
		TextView imeiTV;// imei
		TextView dateTV;// 日期
		TextView timeTV;// 时间
		TextView alareNameTV;// 报警名称
		ImageView imgIMV;// 向右箭头
		TableLayout boxTL;// 表格容器

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getImeiTV() {
			if (imeiTV == null) {
				imeiTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_imeiTV);
			}
			return imeiTV;
		}

		public TextView getDateTV() {
			if (dateTV == null) {
				dateTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_dateTV);
			}
			return dateTV;
		}

		public TextView getAlareNameTV() {
			if (alareNameTV == null) {
				alareNameTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_alarmNameTV);
			}
			return alareNameTV;
		}

		public TextView getTimeTV() {
			if (timeTV == null) {
				timeTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_timeTV);
			}
			return timeTV;
		}

		public ImageView getImgIMV() {
			if (imgIMV == null) {
				imgIMV = (ImageView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_imgIMV);
			}
			return imgIMV;
		}

		public TableLayout getBoxTL() {
			if (boxTL == null) {
				boxTL = (TableLayout) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_boxTL);
			}
			return boxTL;
		}

	}

	
	/**
	 * socket处理转发
	 */
	public Handler backHandler = new Handler() {
		// Built without a Looper, this Handler runs on the thread that created the adapter. Only
		// what 1 is handled; the reply comes from the "TCPSocketHandlerBackFlag" bundle entry, and
		// null or empty text is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String backMsgStr = msg.getData().getString("TCPSocketHandlerBackFlag");
				if (null == backMsgStr || backMsgStr.equals(""))
					break;
				// A reply matched to DelSubAccount must be JSON with a string field of that name.
				// Trimmed "OK" shows the success text and reloads; any other value shows the
				// failure text.
				if (CheckMethodUtil.getResultForMethod("DelSubAccount", backMsgStr)) {
					JsonObject jobj = jsonparer.parse(backMsgStr).getAsJsonObject();
					String b = jobj.get("DelSubAccount").getAsString();
					if (b.trim().equals("OK")) {
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
						refreshData();
					} else {
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb)));
					}
					break;
				}
				break;

			default:
				break;
			}
		};
	};

}
