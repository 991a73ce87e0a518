/*
 * Builds a single map info-window view when the adapter is constructed and returns that same view
 * for every marker. The constructor stores the location time, address, type text and device id,
 * then initView inflates the layout and calls refreshUi. refreshUi looks up the GpsInfo row by id
 * through LitePal's DataSupport.find and fills in the name, time, address and type lines.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;

import org.litepal.crud.DataSupport;

/**
 * 地图信息窗体的适配器
 * 
 */
public class SmsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	private LayoutInflater mInflater = null; // 初始化器，用来加载布局
	private Context mContext;
	private TextView codeTV;
	private TextView nameTV;
	private TextView imeiTV;
	private TextView addressTV;
	/**
	 * The "" defaults are always replaced by the constructor's values, which may be null;
	 * refreshUi checks for that.
	 */
	private String address="";
	private String alarm_code="";
	private GpsInfo gpsInfo;
	private String time;//定位时间
	private String code="";
	private long id;

	private View mWindow;

	public SmsInfoWindowAdapter(Context context,String address,String alarm_code,String code,long id,String time) {
		this.address = address;
		this.alarm_code = alarm_code;
		this.code = code;
		this.id = id;
		this.mContext = context;
		this.time = time;
		// Must run after the fields are set, because refreshUi reads them.
		initView();
	}

	/**
	 * UI初始化
	 */
	private void initView() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindow = (View) mInflater.inflate(
				R.layout.gpsdetail_activity_info_windows, null);
		codeTV = (TextView) mWindow
				.findViewById(R.id.gpsdetail_activity_info_windows_code);
		nameTV = (TextView) mWindow
				.findViewById(R.id.gpsdetail_activity_info_windows_name);
		imeiTV = (TextView) mWindow
				.findViewById(R.id.gpsdetail_activity_info_windows_imei);
		addressTV = (TextView) mWindow
				.findViewById(R.id.gpsdetail_activity_info_windows_address);
		refreshUi();
		
	}

	

	@Override
	public View getInfoContents(Marker marker) {
		// Because getInfoWindow returns a view, GoogleMap uses it as the whole window and does not
		// call this method.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The marker argument is ignored, so every marker shows the same content.
		return mWindow;
	}
	private void refreshUi() {
		// find returns null when there is no row for the id, and the name line then keeps its
		// layout text.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
    	if (gpsInfo != null && gpsInfo.getGpsName() != null) {
    		nameTV.setText(mContext.getString(R.string.gpsdetail_info_name) + gpsInfo.getGpsName());
    	}
        if(time != null){
        	// The time goes into the view held as imeiTV; a null time leaves only the label.
        	imeiTV.setText("【Time】:"+ time);
        }else{
        	imeiTV.setText("【Time】:");
        }
        if(address != null){
        	addressTV.setText(mContext.getString(R.string.gpsdetail_info_address) + address);
        }else{
        	// A null address is shown as a placeholder message instead.
        	addressTV.setText(mContext.getString(R.string.gpsdetail_info_address) + "NetWork latency,is being updated...");
        }
        if(alarm_code != null){
        	// The type line is hidden when alarm_code is null or exactly "lat".
        	if(!alarm_code.equals("lat")){
        		codeTV.setText("【Type】:" + alarm_code);
        	}else{
        		codeTV.setVisibility(View.GONE);
        	}
        }else{
        	codeTV.setVisibility(View.GONE);
        }		
    }
	
}
