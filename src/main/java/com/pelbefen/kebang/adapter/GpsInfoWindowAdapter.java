/*
 * Supplies a single Google Maps info window for one device, showing its name, IMEI, address and an
 * optional alarm type. The address starts as the cached Cache.User.gprsAddress or a latency
 * placeholder. It is then replaced by the first result of a Google geocoding lookup on the
 * device's coordinates, and each result is written back to that cache. getUpdateHandler lets the
 * caller swap in a new device and alarm, which starts a fresh lookup, and a lookup begun for a
 * replaced device is ignored. After a lookup, an info window already on screen is shown again so
 * the map picks up the new text.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.net.HttpRequest;
import com.pelbefen.kebang.parser.GetAddtessParser;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.DataAsyncTaskObj;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.GpsAddress;

import java.util.ArrayList;

/**
 * 单车辆地图视图信息提示
 */

public class GpsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	private View mWindow;
	private ConsoleChildVO vo;
	private AlarmCodeVO alarmCodeVO;
	private Handler updateHandler;
	private String address;
	/**
	 * The marker that last asked for this window, kept so a finished lookup can show its window
	 * again.
	 */
	private Marker shownMarker;

	private TextView codeTV;
	private TextView nameTV;
	private TextView imeiTV;
	private TextView addressTV;

	public GpsInfoWindowAdapter(Context context, ConsoleChildVO vo, AlarmCodeVO alarmCodeVO) {
		mContext = context;
		this.vo = vo;
		this.alarmCodeVO = alarmCodeVO;
		initView();
	}

	private void initView(){
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindow = mInflater.inflate(R.layout.gpsdetail_activity_info_windows, null);

		codeTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_code);
		nameTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_name);
		imeiTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_imei);
		addressTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_address);

		// A latitude of the string "0" skips the lookup and shows the placeholder; any other value
		// shows the cached address at once while the lookup runs.
		if (vo.getLat().equals("0"))
        {
			address = "NetWork latency,is being updated...";
			Cache.User.gprsAddress = address;
			refreshUi();
        }
		else
        {
			address = Cache.User.gprsAddress;
			refreshUi();
            new GetGpsAddressTask(mContext, vo).execute();
        }

		// Built with no Looper argument, so this Handler uses the looper of the thread running the
		// constructor. Message 0 replaces vo and alarmCodeVO from the bundle and starts a lookup;
		// the window text changes only when that lookup's result is filled in.
		updateHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 0:
						vo = (ConsoleChildVO) msg.getData().getSerializable("ConsoleChildVO");
						alarmCodeVO = (AlarmCodeVO) msg.getData().getSerializable("AlarmCodeVO");
						new GetGpsAddressTask(mContext, vo).execute();
						break;
				}
			}
		};
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Because getInfoWindow returns the whole custom view, the map does not fall back to this
		// default-frame variant.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		shownMarker = marker;
		return mWindow;
	}

	public Handler getUpdateHandler() {
		return updateHandler;
	}

	private void refreshUi() {
		if (vo != null && vo.getName() != null && vo.getIMEI() != null) {
			Log.i("mc18","refreshUirefreshUirefreshUi");
			nameTV.setText(mContext.getString(R.string.gpsdetail_info_name) + vo.getName());//车辆
			imeiTV.setText(mContext.getString(R.string.gpsdetail_info_imei) + vo.getIMEI());//终端号
			// A null or empty address is replaced by the placeholder, which is also stored in the
			// cache.
			if (address != null && !address.equals("")) {//地址
				addressTV.setText(mContext.getString(R.string.gpsdetail_info_address) + address);
				Log.i("mc18","cccccccccccccccccccc");
			} else {
				address = "NetWork latency,is being updated...";
				Cache.User.gprsAddress=address;
				addressTV.setText(mContext.getString(R.string.gpsdetail_info_address) + address);
			}
		}

		// The alarm line appears only for an alarm with a non-empty description, prefixed with
		// "【Type】:".
		if (alarmCodeVO != null && !alarmCodeVO.getDescription().equals("")) {
			codeTV.setVisibility(View.VISIBLE);
			codeTV.setText("【Type】:" + alarmCodeVO.getDescription());
		} else {
			codeTV.setVisibility(View.GONE);
		}
	}

	private class GetGpsAddressTask extends DataAsyncTaskObj<GpsAddress> {
		private Context mContext;
		private ConsoleChildVO vo;

		public GetGpsAddressTask(Context mContext, ConsoleChildVO vo) {
			super(mContext, false);
			this.mContext=mContext;
			this.vo=vo;
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {
		}

		@Override
		protected GpsAddress getDataList(String... params) throws Exception {
			GpsAddress result = null;

			// Example: lat "22.5" and lng "114.0" give ...latlng=22.5,114.0&sensor=false; the
			// language parameter is added only when the comm_language string resource reads
			// "中文简体".
			String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="+ vo.getLat() +","+ vo.getLng() +"&sensor=false";
			if(mContext.getResources().getString(R.string.comm_language).equals("中文简体")){
				url += "&language=zh-CN";
			}
			Log.i("mc19",url);
			ArrayList<GpsAddress> list = GetAddtessParser
					.getAddtessList(HttpRequest.getResForGet(url, null));
			Log.i("mc18","aaa");
			// Only the first parsed address is used; an empty or null list gives null, which
			// FillingData turns into the placeholder.
			if (list != null && list.size() > 0) {
				result = list.get(0);
			}
			return result;
		}

		@Override
		protected void FillingData(GpsAddress obj) throws Exception {
			// Compares references, so a task started for a device that updateHandler has since
			// replaced sees a different outer vo and drops its result.
			if (vo != GpsInfoWindowAdapter.this.vo) {
				return;
			}
			try {
				if (obj != null) {
					address = obj.getFormatted_address();
					Cache.User.gprsAddress = address;
					Log.i("mc19","address:"+address);
				}else{
					Log.i("mc19","aaaaasssxxxxx");
					address = "NetWork latency,is being updated...";
					Cache.User.gprsAddress = address;
				}
				refreshUi();
				// A map info window is drawn as an image when shown, so changed text appears only
				// after showInfoWindow runs again; nothing is re-shown if the window has been
				// closed.
				if (shownMarker != null && shownMarker.isInfoWindowShown()) {
					shownMarker.showInfoWindow();
				}
		   } catch (Exception e) {
				e.printStackTrace();
		   }
		}
	}
}
