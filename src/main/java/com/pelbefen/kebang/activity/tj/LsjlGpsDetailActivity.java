/*
 * Shows one historical report on a Google map. initView reads the ReportHistory extra, and
 * initDate gets the map from the layout's MapFragment; only when a map is returned does it start
 * GetGpsAddressTask. The task reverse-geocodes the report's latitude and longitude through the
 * Google geocoding web service and stores the first formatted address, or a fallback string, on
 * the shared mReportHistory. It then calls setUpMap to place a single marker with a custom info
 * window. Tapping that info window opens LsjlGpsInfoActivity with the same report, now carrying
 * the address.
 */
package com.pelbefen.kebang.activity.tj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.LsjlGpsInfoWindowAdapter;
import com.pelbefen.kebang.net.HttpRequest;
import com.pelbefen.kebang.parser.GetAddtessParser;
import com.pelbefen.kebang.util.DataAsyncTaskObj;
import com.pelbefen.kebang.vo.GpsAddress;
import com.pelbefen.kebang.vo.ReportHistory;

import java.util.ArrayList;

/**
 * 历史记录详细页面
 * 
 */
public class LsjlGpsDetailActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener {

	private ReportHistory mReportHistory;
	private MapFragment mMapFragment;
	private GoogleMap mMap;
	private Marker mMarker;
	private LsjlGpsInfoWindowAdapter lsjlGpsInfoWindowAdapter;

	@Override
	public void initView() {
		try {
			// A failed read or cast is caught and only printed, so mReportHistory is left null in
			// that case.
			mReportHistory = (ReportHistory) this.getIntent().getSerializableExtra("ReportHistory");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setLoadView(R.layout.gpsdetail_activity, getResources().getString(R.string.gpstj_lsjl));
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		topRightBtn_2.setVisibility(View.GONE);
	}

	@Override
	@SuppressLint("NewApi")
	public void initDate() {
		// The null check means the fragment lookup and the geocoding request happen once per
		// activity instance, even if initDate runs again.
		if (mMap == null) {
			mMapFragment = (MapFragment) this.getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map);
			mMap = mMapFragment.getMap();
			// When getMap returns null, no task is started, so no address is fetched and no marker
			// is drawn.
			if (mMap != null) {
				new GetGpsAddressTask(mContext).execute();
			}

		}
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClickTopLeftBtn() {
		this.finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void iSocketResponse(String responseStr) {

	}

	private class GetGpsAddressTask extends DataAsyncTaskObj<GpsAddress> {

		public GetGpsAddressTask(Context context) {
			super(context);
		}

		@Override
		protected void initDataView() {

		}

		@Override
		protected void initDataEvent() {

		}

		/**
		 * The URL is built from the report's raw lat/lng strings, so lat 22.5 and lng 114.0 give
		 * latlng=22.5,114.0. The zh-CN language parameter is added only when the comm_language
		 * resource equals the simplified-Chinese label. Only the first parsed address is kept, and
		 * a null or empty list yields null.
		 */
		@Override
		protected GpsAddress getDataList(String... params) throws Exception {
			GpsAddress gpsAddress = null;
			String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + mReportHistory.getLat() + ","
					+ mReportHistory.getLng() + "&sensor=false";
			if (mContext.getResources().getString(R.string.comm_language).equals("中文简体")) {
				url += "&language=zh-CN";
			}
			String resultString = HttpRequest.getResForGet(url, null);
			ArrayList<GpsAddress> addressList = GetAddtessParser.getAddtessList(resultString);
			if (addressList != null && addressList.size() > 0) {
				gpsAddress = addressList.get(0);
			}
			return gpsAddress;
		}

		/**
		 * A null result stores the console_getaddress_wfhqwz string instead, so the info window
		 * and info page get some address text either way. Any earlier marker is removed before
		 * setUpMap adds a new one, which keeps a repeated run to one marker.
		 */
		@Override
		protected void FillingData(GpsAddress gpsAddress) throws Exception {
			if (gpsAddress != null) {
				mReportHistory.setGpsAddress(gpsAddress.getFormatted_address());
			} else {
				mReportHistory.setGpsAddress(mContext.getResources().getString(R.string.console_getaddress_wfhqwz));
			}
			if (mMarker != null) {
				mMarker.remove();
			}
			setUpMap();
		}
	}

	/**
	 * 设置观察台配置
	 */
	private void setUpMap() {
		LatLng mLatLng = new LatLng(Double.parseDouble(mReportHistory.getLat()), Double.parseDouble(mReportHistory
				.getLng()));
		if (mReportHistory != null) {
			setMarker(mLatLng, "Marker", "");
			lsjlGpsInfoWindowAdapter = new LsjlGpsInfoWindowAdapter(mContext, mReportHistory);
			mMap.setInfoWindowAdapter(lsjlGpsInfoWindowAdapter);
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 12.0f));
		} else {
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.022761, 116.418136), 12.0f));
		}
		mMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * 定点标注
	 * 
	 * @param mLatLng
	 *            经纬度对象
	 * @param title
	 *            显示的标题
	 * @param snippet
	 *            显示的字标题
	 */
	private Marker setMarker(LatLng mLatLng, String title, String snippet) {
		mMarker = mMap.addMarker(new MarkerOptions().position(mLatLng).title(title).snippet(snippet)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01)));

		return mMarker;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(mContext, LsjlGpsInfoActivity.class);
		intent.putExtra("ReportHistory", mReportHistory);
		mContext.startActivity(intent);
	}
}
