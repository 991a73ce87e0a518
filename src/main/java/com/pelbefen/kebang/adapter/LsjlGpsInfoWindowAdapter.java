/*
 * Supplies a Google Maps info window for one history record, using the same layout as the live
 * device window. The view is inflated once in the constructor and refilled from the fixed
 * ReportHistory on every getInfoWindow call, with each field prefixed by its label string.
 */
package com.pelbefen.kebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.vo.ReportHistory;

/**
 * 单车辆地图视图信息提示
 *
 */

public class LsjlGpsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * The record shown, set only by the constructor.
	 */
	private ReportHistory vo;
	private View mWindow;

	private TextView codeTV;
	private TextView nameTV;
	private TextView imeiTV;
	private TextView addressTV;

	public LsjlGpsInfoWindowAdapter(Context context,ReportHistory vo){
		mContext=context;
		this.vo=vo;
		initView();
	}

	private void initView(){
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindow = mInflater.inflate(R.layout.gpsdetail_activity_info_windows, null);

		codeTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_code);
		nameTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_name);
		imeiTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_imei);
		addressTV = (TextView) mWindow.findViewById(R.id.gpsdetail_activity_info_windows_address);
	}

	/**
	 * Runs on every getInfoWindow call, so each call writes the same text from the same record; a
	 * null field prints as "null" through string concatenation.
	 */
	private void initData(){
		codeTV.setText(mContext.getString(R.string.gpsdetail_info_code)+vo.getAlarmDescription());
		nameTV.setText(mContext.getString(R.string.gpsdetail_info_name)+vo.getName());
		imeiTV.setText(mContext.getString(R.string.gpsdetail_info_imei)+vo.getImei());
		addressTV.setText(mContext.getString(R.string.gpsdetail_info_address)+vo.getGpsAddress());
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		initData();
		return mWindow;
	}

	public static void getAddress() {
	}
}
