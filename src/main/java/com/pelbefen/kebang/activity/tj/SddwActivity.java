/*
 * Lets the user drop a location pin by long-pressing a Google map. initDate gets the map from the
 * layout's MapFragment once and, if one is returned, registers this activity as the long-click
 * listener. Each long press then creates or moves a single marker.
 */
package com.pelbefen.kebang.activity.tj;

import android.annotation.SuppressLint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;

/**
 * 长按地图设置定位点页面
 * 
 */
public class SddwActivity extends BaseActivity implements GoogleMap.OnMapLongClickListener {

	private MapFragment mMapFragment;
	private GoogleMap mMap;
	private Marker mMarker;

	@Override
	public void initView() {
		setLoadView(R.layout.gps_tj_sddw_activity, R.string.gpstj_sgdw);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
	}

	@Override
	@SuppressLint("NewApi")
	public void initDate() {
		// The null check keeps the fragment lookup and listener registration to one time per
		// activity instance; a null map leaves long presses unhandled.
		if (mMap == null) {
			mMapFragment = (MapFragment) this.getFragmentManager().findFragmentById(
					R.id.gps_tj_sddw_activity_map);
			mMap = mMapFragment.getMap();
			if (mMap != null) {
				setUpMap();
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

	/**
	 * 设置观察台配置
	 */
	private void setUpMap() {
		mMap.setOnMapLongClickListener(this);
	}

	@Override
	public void onMapLongClick(LatLng mLatLng) {
		if (mMarker == null) {
			mMarker = mMap.addMarker(new MarkerOptions().position(mLatLng).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_move)));
		} else {
			mMarker.setPosition(mLatLng);
		}
	}
}
