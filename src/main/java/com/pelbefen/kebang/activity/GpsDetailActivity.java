/*
 * Shows one tracked device on a Google Map. The device gets a marker, an info window, an optional
 * stockade rectangle, an optional move-alarm circle, and a slide-in expandable list of devices.
 * The shown device is held in vo. initView reads it from the launching intent, and initDate
 * obtains the map and draws it through setUpMap. Later changes arrive through onNewIntent, through
 * the adapters' RefreshDataChangeListener, or through the broadcast receiver registered in
 * initView. Most of these paths end in updateGpsUI, or in a map clear followed by setUpMap, which
 * redraws the marker and overlays and sends vo and alarmCodeVO to the info-window adapter's
 * handler. Device lists are shared through ConsoleActivity's static mGroupList, mChildList and
 * mGpsList, which this class both rebinds and edits in place.
 */
package com.pelbefen.kebang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.GpsDetailConsoleAdapter;
import com.pelbefen.kebang.adapter.GpsInfoWindowAdapter;
import com.pelbefen.kebang.db.GprsInfo;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.DataParser;
import com.pelbefen.kebang.util.DebugUtil;
import com.pelbefen.kebang.util.GpsTypeBitmapUtil;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acting as the map's OnInfoWindowClickListener lets a tap on the marker's info window open
 * GpsInfoActivity. setUpMap and updateGpsUI both register this instance as that listener.
 */
public class GpsDetailActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener {

    private LinearLayout gpsBox;
    private GoogleMap mMap;
    private MapFragment mMapFragment;
    private Marker mMarker;
    /**
     * Zoom level passed to every animateCamera call here. It starts at 12, and the camera-change
     * listener overwrites it with the user's current zoom, so recentering on a device keeps
     * whatever zoom the user chose.
     */
    private float zoomIndex = 12;

    /**
     * True while gpsBox is shown. It is changed only in onClickTopLeftBtn, which uses it to pick
     * between the slide-in and slide-out animations.
     */
    private boolean gpslistStatus = false;
    /**
     * Public and static, so it is shared by every instance of this class. updateGpsUI closes the
     * list only when both this and gpslistStatus are true, and closing the list resets it to
     * false.
     */
    public static boolean gpslistStatusFlag = false;

    private ExpandableListView exlistview;
    private GpsDetailConsoleAdapter adapter;

    private GpsInfoWindowAdapter gpsInfoWindowAdapter;
    private GpsDetailActivity mGpsDetailActivity;

    /**
     * Maps handles for the overlays drawn by drawYwZl. Each is removed and set to null before a
     * new one is added, so at most one polygon and one circle are tracked at a time.
     */
    private GprsInfo gprsInfo;
    private Circle circle;
    private PolygonOptions polygonOptionsStockadePoint;
    private Polygon polygonStockadePoint;
    /**
     * Static switch read once per updateGpsUI call. While it is false, or whenever an alarm is
     * present, the info window is hidden after the redraw. updateGpsUI resets it to false at the
     * end, so a true value affects only the next update.
     */
    public static boolean changeGpsFlag = false;

    /**
     * Alarm shown together with the device. It may be null. It travels to the info-window adapter,
     * to ConsoleActivity's handler messages and to GpsInfoActivity.
     */
    private AlarmCodeVO alarmCodeVO = null;

    /**
     * These three start empty and are replaced by references to ConsoleActivity's static lists in
     * dataChanged and searchCurrentGpsVo. After that, edits to those lists elsewhere are visible
     * here without copying.
     */
    private List<ConsoleGroupVO> thisGroupList = new ArrayList<ConsoleGroupVO>();
    private List<ConsoleChildVO> thisGpsList = new ArrayList<ConsoleChildVO>();
    private List<List<ConsoleChildVO>> thisChildList = new ArrayList<List<ConsoleChildVO>>();

    /**
     * The device currently on the map. It is null when the launching intent carried none; in that
     * case setUpMap centers on a fixed point and draws no marker.
     */
    private ConsoleChildVO vo;
    private ConsoleChildVO TrackerVo = null;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Text from the last "OBD" broadcast whose IMEI matched the shown device. onNewIntent clears
     * it when a different IMEI arrives, and onInfoWindowClick forwards it to GpsInfoActivity under
     * "obd".
     */
    private String obdString = "";// OBD发动机
    private boolean obdState = false;

    /**
     * The receiver is registered before anything else, so broadcasts are handled from the
     * activity's first frame. onDestroy is the matching unregister. Extras are read inside try
     * blocks. If "gpsvo" is absent, the vo.getIMEI() call in the log line throws, and the catch
     * leaves vo null.
     */
    @Override
    public void initView() {
        this.registerUCBoradcastReceiver();
        mGpsDetailActivity = this;
        ableAlarm = true;
        try {
            alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra("alarmCodeVO");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
            Log.i("mc8", vo.getIMEI() + "gpsget");
        } catch (Exception e) {
            vo = null;
            e.printStackTrace();
        }
        // The title bar shows the device name when a device was passed; otherwise the title is
        // empty.
        if (vo != null) {
            setLoadView(R.layout.gpsdetail_activity, vo.getName());

        } else {

            setLoadView(R.layout.gpsdetail_activity, "");
        }
        topLeftBtn.setImageResource(R.drawable.base_icon_title_02);
        topRightBtn.setImageResource(R.drawable.base_icon_title_03);
        topRightBtn_2.setVisibility(View.VISIBLE);
        Gpsdetail_activity_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        // The second right-hand title button opens UserinfoActivity and carries no device data.
        topRightBtn_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UserinfoActivity.class));
            }
        });
        exlistview = (ExpandableListView) findViewById(R.id.gpsdetail_activity_exlistview);
        gpsBox = (LinearLayout) findViewById(R.id.gpsdetail_activity_gpsbox);

        // RefreshDataChangeListener
        setRefreshDataChangeListener(mRefreshDataChangeListener);
    }

    /**
     * Runs after initView, once the layout with the map fragment exists. Any exception, including
     * the fragment or map being unavailable, is caught here. The user then sees a toast, and the
     * list adapter below may stay unbound.
     */
    @SuppressLint("NewApi")
    @Override
    public void initDate() {
        try {
            // The null check means the fragment lookup and the listener hookup run once per
            // activity instance, even if initDate is called again.
            if (mMap == null) {
                // Try to obtain the map from the MapFragment.
                mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map);
                mMap = mMapFragment.getMap();
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        // Saving the zoom keeps later recentering at the user's zoom.
                        // refeshAddress then resends the current device data to the info window;
                        // this is skipped when no device is shown.
                        GpsDetailActivity.this.zoomIndex = position.zoom;
                        DebugUtil.i(TAG, "zoomIndex=" + zoomIndex);
                        if (vo != null)
                            refeshAddress();
                    }
                });
                // Check if we were successful in obtaining the map.
                if (mMap != null) {
                    // setUpMap is reached only with a non-null map, because every map call inside
                    // it assumes mMap is set.
                    setUpMap();
                }

            }
            // This pulls the shared group and child lists from ConsoleActivity before the adapter
            // below is built over them.
            dataChanged();
            if (thisGroupList != null && thisChildList != null) {
                adapter = new GpsDetailConsoleAdapter(mContext, thisGroupList, thisChildList, backHandler);
                adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                exlistview.setAdapter(adapter);

            }
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(mContext, "google map authorize unsuccessful", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void initEvents() {
    }

    /**
     * The list is rebuilt before the panel is toggled, so opening it shows current data.
     * gpslistStatus picks the direction of a 500 ms horizontal slide of gpsBox.
     */
    @Override
    public void onClickTopLeftBtn() {
        if (adapter != null) {
            dataChanged();
            adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
            adapter.notifyDataSetChanged();
            DebugUtil.i("RefreshData", "onClickTopLeftBtn刷新GpsDetailAdapter");
        }
        if (!gpslistStatus) {
            // The view moves from one full view-width to the left (-1 relative to itself) to its
            // resting place, so the panel slides in from the left edge.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(500);
            gpsBox.startAnimation(anim);
            gpsBox.setVisibility(View.VISIBLE);
            gpslistStatus = true;
        } else {
            // This is the reverse motion, from resting place to one width left. The view is set
            // GONE right away, and the running animation still plays on it.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(500);
            gpsBox.startAnimation(anim);
            gpsBox.setVisibility(View.GONE);
            gpslistStatus = false;
            // Closing the panel also clears the static flag, so updateGpsUI will not try to close
            // it again.
            gpslistStatusFlag = false;
        }
        DebugUtil.i("gpslistStatus", "gpslistStatus=" + gpslistStatus);
    }

    /**
     * Opens ConsoleActivity with the shown device under "vo"; a null vo is still passed. The logs
     * sit in a try with an empty catch, so a null vo does not stop the activity from starting.
     */
    @Override
    public void onClickTopRightBtn() {
        Intent intent = new Intent(mContext, ConsoleActivity.class);
        intent.putExtra("vo", vo);
        try {
            Log.i("mc8", vo.getName() + "send");
            Log.i("mc8", vo.getLat() + "send");
            Log.i("mc8", vo.getLng() + "send");
        } catch (Exception e) {
        }
        startActivity(intent);
    }

    @Override
    public void iSocketResponse(String responseStr) {
    }

    /**
     * Needs mMap to be non-null. With a device, it draws a marker and runs updateGpsUI, which
     * removes that marker and draws its own. It then centers on vo's lat and lng strings parsed as
     * doubles. A string that cannot be parsed throws NumberFormatException out to the caller.
     */
    private void setUpMap() {
        if (vo != null) {

            setMarker(vo, "Marker", "");
            Log.i("mc8", vo.getLat() + "   " + vo.getLng() + "setup");
            // needLocation comes from the launching intent and defaults to false when that extra
            // is missing.
            updateGpsUI(vo, alarmCodeVO, this.getIntent().getBooleanExtra("needLocation", false));

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(vo.getLat()), Double.parseDouble(vo.getLng())), zoomIndex));

        } else {
            // With no device, the camera goes to a fixed coordinate at the current zoomIndex.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.022761, 116.418136), zoomIndex));
        }
        // Registered in both branches, so info-window clicks reach onInfoWindowClick even when no
        // device is shown.
        mMap.setOnInfoWindowClickListener(this);

    }

    /**
     * Rebuilds both overlays from vo. Old shapes are removed before new ones are added, so
     * repeated calls never stack copies. An empty or null field on vo leaves that overlay absent.
     * With stockade "30,120,29,121", the corners added are (30,121), (29,121), (29,120), (30,120).
     * A stockade string with fewer than four fields throws ArrayIndexOutOfBoundsException, which
     * is not caught here.
     */
    private void drawYwZl() {
        if (polygonStockadePoint != null) {
            polygonStockadePoint.remove();
            polygonStockadePoint = null;
        }
        polygonOptionsStockadePoint = new PolygonOptions();
        if (vo != null && vo.getStockadePoint() != null && !vo.getStockadePoint().equals("")) {
            // ,北0,西1,南2,東3
            String[] voStrings = vo.getStockadePoint().split(",");
            polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(voStrings[0]), Double.parseDouble(voStrings[3])));// 北,東
            polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(voStrings[2]), Double.parseDouble(voStrings[3])));// 南,東
            polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(voStrings[2]), Double.parseDouble(voStrings[1])));// 南,西
            polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(voStrings[0]), Double.parseDouble(voStrings[1])));// 北,西
            polygonOptionsStockadePoint.strokeColor(Color.RED);
            polygonOptionsStockadePoint.strokeWidth(3);
            // The masks and shifts pull the channels out of the packed int: R = 0xFF = 255, G =
            // 0xEA = 234, B = 0x00 = 0. The packed alpha byte is ignored and replaced by A = 75 of
            // 255.
            int RGB = 0xFFFFEA00;
            int R = (RGB & 0x00FF0000) >> 16;
            int G = (RGB & 0x0000FF00) >> 8;
            int B = (RGB & 0x000000FF) >> 0;
            int A = 75;
            polygonOptionsStockadePoint.fillColor(Color.argb(A, R, G, B));
            polygonStockadePoint = mMap.addPolygon(polygonOptionsStockadePoint);
        }
        if (circle != null) {
            circle.remove();
            circle = null;
        }
        // The string is read as "lat,lng,radius", with the radius in metres as Maps circles
        // expect. If the center cannot be parsed, latlng stays null and no circle is drawn. If the
        // radius is missing or cannot be parsed, it stays at 200. For example, "30.5,120.1" gives
        // a 200 m circle at (30.5, 120.1).
        if (vo != null && vo.getMoveAlarmCircle() != null && !vo.getMoveAlarmCircle().equals("")) {
            LatLng latlng = null;
            Double radius = 200d;
            String[] voStrings = vo.getMoveAlarmCircle().split(",");
            try {
                latlng = new LatLng(Double.parseDouble(voStrings[0]), Double.parseDouble(voStrings[1]));
            } catch (Exception e2) {

                e2.printStackTrace();
            }

            try {
                String radiusStr = voStrings[2];
                radius = Double.parseDouble(radiusStr);

            } catch (Exception e2) {

                e2.printStackTrace();
            }

            int RGB = 0xFFFFEA00;
            int R = (RGB & 0x00FF0000) >> 16;
            int G = (RGB & 0x0000FF00) >> 8;
            int B = (RGB & 0x000000FF) >> 0;
            int A = 75;
            if (latlng != null)
                circle = mMap.addCircle(new CircleOptions().center(latlng).radius(radius).strokeWidth(3).strokeColor(Color.RED)
                        .fillColor(Color.argb(A, R, G, B)));
        }
    }

    /**
     * 根据ChildVO取得Lat和Lng，在指定的位置上画一个点标记
     *
     * @param mVo
     * @param title
     * @param snippet
     */
    private Marker setMarker(ConsoleChildVO mVo, String title, String snippet) {
        // DataParser turns the device's lat and lng into a LatLng. The icon is chosen from the
        // device's direction and type. mMarker is overwritten without removing the previous
        // marker, so callers must remove it or clear the map first.
        LatLng mLatLng = DataParser.vo2LatLng(mVo);
        mMarker = mMap.addMarker(new MarkerOptions().position(mLatLng).title(title).snippet(snippet)
                .icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext, mVo.getDirection(), mVo.getType())));
        return mMarker;
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            }
        }
    };

    /**
     * The single listener handed to the base class and to each GpsDetailConsoleAdapter. Picking a
     * device in either place lands in updateGpsUI.
     */
    private RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {

        @Override
        public void refreshData(ConsoleChildVO mVo, AlarmCodeVO mAlarmCodeVO, boolean needLocation) {
            updateGpsUI(mVo, mAlarmCodeVO, needLocation);
        }
    };

    /**
     * 更新経緯度,場所情報
     *
     * @param mVo
     */
    private void updateGpsUI(ConsoleChildVO mVo, AlarmCodeVO mAlarmCodeVO, boolean needLocation) {
        /**
         * 清單展開時收起清單
         */
        if (gpslistStatus && gpslistStatusFlag == true) {
            // performClick runs onClickTopLeftBtn. Because gpslistStatus is true, that slides the
            // list out and also rebuilds the adapter.
            topLeftBtn.performClick();
            gpslistStatusFlag = false;
        }

        /**
         * 刷新裝置列表
         */
        dataChanged();
        // dataChanged has just set a fresh adapter, so this notify refreshes the one now attached
        // to the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }

        // The previous marker is removed before the new one is drawn, so only one device marker
        // stays on the map.
        if (mMarker != null) {
            mMarker.remove();
        }
        alarmCodeVO = mAlarmCodeVO;
        // The camera recenters on the new device at the saved zoomIndex.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(DataParser.vo2LatLng(mVo), zoomIndex));

        /**
         * 畫標記
         */
        Message msg = new Message();
        // The bundle carries the device and the alarm to the info window's update handler. It is
        // sent only at the end of the method, after the new adapter, marker and overlays are in
        // place.
        Bundle b = new Bundle();
        b.putSerializable("ConsoleChildVO", mVo);
        b.putSerializable("AlarmCodeVO", mAlarmCodeVO);
        msg.setData(b);
        // A new adapter is created on every update, so the info window renders this device and
        // alarm instead of those it was built with earlier.
        gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext, mVo, mAlarmCodeVO);
        mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
        setMarker(mVo, "Marker", "");

        /**
         * 頂部Title名子
         */
        topTitleTV.setText(mVo.getName());
        // vo is replaced only after the new device has been drawn. From here on, refeshAddress,
        // drawYwZl and the broadcast IMEI checks all refer to this device.
        vo = mVo;
        if (TrackerVo != null) {
            TrackerVo.setGpsAddress(Cache.User.gprsAddress);
        }
        drawYwZl();
        mMap.setOnInfoWindowClickListener(this);
        // A tap on the current marker resends the data and opens its info window. Returning false
        // lets the map also run its default marker-click handling.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.equals(mMarker)) {// 顯示資訊視窗
                    DebugUtil.i(TAG, "Marker被点击了哦");
                    refeshAddress();
                    mMarker.showInfoWindow();
                }
                return false;
            }
        });
        // A tap anywhere else on the map resends the data and hides the info window.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {
                DebugUtil.i(TAG, "地图被点击了哦");
                refeshAddress();
                mMarker.hideInfoWindow();
            }
        });
        // The window stays in whatever state it was in only when changeGpsFlag is true and there
        // is no alarm. For example, changeGpsFlag false with no alarm hides it, and changeGpsFlag
        // true with an alarm also hides it.
        if (!changeGpsFlag || mAlarmCodeVO != null) {
            mMarker.hideInfoWindow();
        }
        gpsInfoWindowAdapter.getUpdateHandler().sendMessage(msg);
        changeGpsFlag = false;
    }

    /**
     * Sends the current vo and alarmCodeVO to the info-window adapter so it can redraw. It does
     * nothing until updateGpsUI or the receiver has created that adapter.
     */
    private void refeshAddress() {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putSerializable("ConsoleChildVO", vo);
        b.putSerializable("AlarmCodeVO", alarmCodeVO);
        msg.setData(b);
        if (gpsInfoWindowAdapter != null)
            gpsInfoWindowAdapter.getUpdateHandler().sendMessage(msg);
    }

    /**
     * Before opening the details screen, vo is swapped for the matching entry in
     * ConsoleActivity.mGpsList. The match uses endsWith on the IMEI, and the last match wins. Any
     * exception ends the method silently without opening GpsInfoActivity.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        try {
            thisGpsList = ConsoleActivity.mGpsList;
            for (ConsoleChildVO tempVo : thisGpsList) {
                if (tempVo.getIMEI().endsWith(vo.getIMEI())) {
                    this.vo = tempVo;// 將最新的賦值給vo
                }
            }
            if (TrackerVo != null && TrackerVo.getDateTime() != null) {
                vo.setDateTime(TrackerVo.getDateTime());
            }
            if (TrackerVo != null && TrackerVo.getGpsAddress() != null) {
                vo.setGpsAddress(TrackerVo.getGpsAddress());
            }

            Intent intent = new Intent(mContext, GpsInfoActivity.class);
            intent.putExtra("gpsvo", vo);
            intent.putExtra("alarmCodeVO", alarmCodeVO);
            intent.putExtra("obd", obdString);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 当Activity被销毁时，注销广播接收器
     */
    @Override
    public void onDestroy() {
        // Pairs with the registration in initView. Once destroyed, this activity no longer
        // receives the device or overlay broadcasts.
        super.onDestroy();
        unregisterReceiver(mUCBroadcastReceiver);
    }

    /**
     * Callback used by list adapters and the base class to ask this screen to show a given device
     * and alarm.
     */
    public interface RefreshDataChangeListener {
        /**
         * 刷新资料
         */
        void refreshData(ConsoleChildVO mVo, AlarmCodeVO mAlarmCodeVO, boolean needLocation);
    }

    @Override
    protected void onResume() {
        // The list is rebuilt each time the activity comes to the foreground, so changes made to
        // ConsoleActivity's lists while away are shown.
        super.onResume();
        dataChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance is reused for a new intent. The alarm is always replaced
        // by the new extra, which may be null. The device changes only when "gpsvo" is present,
        // and obdString is cleared when the IMEI differs. The map is then cleared and redrawn with
        // needLocation set to true.
        super.onNewIntent(intent);
        Log.i("mc8", "start");
        try {
            alarmCodeVO = (AlarmCodeVO) intent.getSerializableExtra("alarmCodeVO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ConsoleChildVO mvo = (ConsoleChildVO) intent.getSerializableExtra("gpsvo");
            if (mvo != null) {

                Log.i("mc8", "newintent");
                if (vo == null || !mvo.getIMEI().equals(vo.getIMEI())) {
                    obdString = "";
                }
                vo = mvo;
            }
            Log.i("mc9", (mvo != null ? mvo.getStockadePoint() : null) + "asd");
            try {
                // clear() removes the marker, polygon and circle all at once, so updateGpsUI
                // starts from an empty map.
                mMap.clear();
            } catch (Exception e) {
            }
            updateGpsUI(vo, alarmCodeVO, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收裝置資料、圍欄及位移報警變更的廣播
     */
    private BroadcastReceiver mUCBroadcastReceiver = new BroadcastReceiver() {

        // Broadcasts are dispatched by action string. The device-position actions redraw the whole
        // map. The overlay actions update vo and the first entry in ConsoleActivity.mGpsList with
        // the same IMEI, so both screens agree.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("mc8", "action:" + action);
            // Handled only when the broadcast's IMEI equals the shown device's. Position fields
            // are copied into vo and the shared list, the list is rebuilt, and the map is cleared
            // and redrawn. Exceptions inside are swallowed.
            if (action.equals("TrackerChanged")) {
                if (vo != null) {
                    ConsoleChildVO newvo = (ConsoleChildVO) intent.getSerializableExtra("newvo");
                    if (!(vo == null || newvo.getIMEI() == null || !newvo.getIMEI().equals(vo.getIMEI()))) {
                        Cache.User.latString = newvo.getLat();
                        Cache.User.lngString = newvo.getLng();
                        try {
                            changevo(newvo);
                            changeGPSList(newvo);
                            dataChanged();
                            Cache.User.latString = vo.getLat();
                            Cache.User.lngString = vo.getLng();
                            mMap.clear();
                            setUpMap();
                            {
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putSerializable("ConsoleChildVO", vo);
                                b.putSerializable("AlarmCodeVO", alarmCodeVO);
                                msg.setData(b);
                                if (gpsInfoWindowAdapter == null) {
                                    gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext, vo, alarmCodeVO);
                                    mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
                                }
                                gpsInfoWindowAdapter.getUpdateHandler().sendMessage(msg);
                                drawYwZl();
                            }

                        } catch (Exception e) {
                        }

                    }
                }

            } else if (action.equals("VoChanged")) {

                // The list is rebuilt even when the IMEI differs. For the shown device, the new
                // values are copied into vo first, and vo is then pushed into the shared list, so
                // both hold the same data.
                dataChanged();
                ConsoleChildVO newVo = (ConsoleChildVO) intent.getSerializableExtra("newvo");
                if (vo != null && newVo.getIMEI().equals(vo.getIMEI())) {
                    Log.i("mc8", "type:" + vo.getType());
                    changevo(newVo);
                    changeGPSList(vo);
                    dataChanged();
                    mMap.clear();
                    setUpMap();

                    {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putSerializable("ConsoleChildVO", vo);
                        b.putSerializable("AlarmCodeVO", alarmCodeVO);
                        msg.setData(b);
                        if (gpsInfoWindowAdapter == null) {
                            gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext, vo, alarmCodeVO);
                            mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
                        }

                        gpsInfoWindowAdapter.getUpdateHandler().sendMessage(msg);
                        drawYwZl();
                    }

                }

            } else if (action.equals("OnlineChanged")) {
                // Only the list is rebuilt, since online status changes nothing on the map.
                dataChanged();
                Log.i("mc18", "OnlineChanged");
            } else if (action.equals("newvo")) {
                // Map redraw happens only for the shown device's IMEI. changeGPSList below runs
                // for any IMEI, so the shared list is updated even for devices not on screen.
                ConsoleChildVO newVo = (ConsoleChildVO) intent.getSerializableExtra("newvo");
                Log.i("mc8", "newvoaction:" + newVo.getIMEI());
                if (vo != null && newVo != null && newVo.getIMEI() != null && vo.getIMEI() != null
                        && newVo.getIMEI().equals(vo.getIMEI())) {
                    changevo(newVo);
                    Cache.User.latString = newVo.getLat();
                    Cache.User.lngString = newVo.getLng();
                    try {
                        changevo(newVo);
                        Cache.User.latString = vo.getLat();
                        Cache.User.lngString = vo.getLng();
                        mMap.clear();
                        setUpMap();
                        {
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putSerializable("ConsoleChildVO", vo);
                            b.putSerializable("AlarmCodeVO", alarmCodeVO);
                            msg.setData(b);
                            if (gpsInfoWindowAdapter == null) {
                                gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext, vo, alarmCodeVO);
                                mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
                            }
                            gpsInfoWindowAdapter.getUpdateHandler().sendMessage(msg);
                            drawYwZl();
                        }

                    } catch (Exception e) {
                    }
                }

                changeGPSList(newVo);

            } else if (action.equals("OBD")) {

                // OBD text is kept only when it belongs to the device on screen.
                if (vo != null && vo.getIMEI() != null && vo.getIMEI().equals(intent.getStringExtra("IMEI"))) {
                    obdString = intent.getStringExtra("obd");

                }

            } else if (action.equals("cancledzzl")) {

                // Clears the stockade on vo and on the first shared-list entry with the same IMEI.
                // The polygon is removed directly instead of redrawing everything.
                String imeiString = intent.getStringExtra("imei");
                Log.i("mc14", "setStockadePoint");
                if (vo != null && imeiString.equals(vo.getIMEI())) {
                    vo.setStockadePoint("");
                    try {
                        if (polygonStockadePoint != null) {
                            polygonStockadePoint.remove();
                            polygonStockadePoint = null;
                        }
                    } catch (Exception e) {
                    }
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setStockadePoint("");

                                Log.i("mc14", "setStockadePoint");
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("cancleywbj")) {

                // Same flow as cancledzzl, but it clears the move-alarm circle string and removes
                // the circle shape.
                String imeiString = intent.getStringExtra("imei");
                Log.i("mc14", "setMoveAlarmCircle");
                if (vo != null && imeiString.equals(vo.getIMEI())) {
                    vo.setMoveAlarmCircle("");
                    try {
                        if (circle != null) {
                            circle.remove();
                            circle = null;
                        }
                    } catch (Exception e) {
                    }
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle("");
                                Log.i("mc14", "setMoveAlarmCircle");
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("MoveAlarmCircle")) {

                // No IMEI is read here; the string is applied to the device on screen and to its
                // entry in the shared list, and then drawYwZl redraws the circle.
                if (vo != null) {
                    String moveAlarmCircle = intent.getStringExtra("moveAlarmCircle");
                    vo.setMoveAlarmCircle(moveAlarmCircle);
                    Log.i("mc8", "moveAlarmCircle:" + moveAlarmCircle);
                    drawYwZl();
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle(moveAlarmCircle);
                                Log.i("mc8", "moveAlarmCircle:" + moveAlarmCircle);
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("adddzzl")) {
                // No IMEI is read here either; the new stockade string replaces vo's, and drawYwZl
                // redraws the rectangle before the shared list is updated.
                if (vo != null) {

                    String dzzl = intent.getStringExtra("dzzl");
                    vo.setStockadePoint(dzzl);
                    Log.i("mc8", "dzzl:" + dzzl);
                    drawYwZl();
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setStockadePoint(dzzl);
                                Log.i("mc8", "dzzl:" + dzzl);
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("dzzl_web")) {

                // Filtered by the "imei" extra, with the stockade taken from "value". The
                // rectangle is redrawn, and the first matching shared-list entry is updated.
                if (vo != null && vo.getIMEI() != null && vo.getIMEI().equals(intent.getStringExtra("imei"))) {
                    String dzzl = intent.getStringExtra("value");
                    vo.setStockadePoint(dzzl);
                    drawYwZl();
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setStockadePoint(dzzl);
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("move_web")) {

                // Filtered by "imei", with the circle string taken from "value". It is otherwise
                // the same as MoveAlarmCircle.
                if (vo != null && vo.getIMEI() != null && vo.getIMEI().equals(intent.getStringExtra("imei"))) {
                    String moveAlarmCircle = intent.getStringExtra("value");
                    vo.setMoveAlarmCircle(moveAlarmCircle);
                    drawYwZl();
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle(moveAlarmCircle);
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("stopmove_web")) {

                // Filtered by "imei". It clears the circle string and removes the drawn circle,
                // like cancleywbj.
                if (vo != null && vo.getIMEI() != null && vo.getIMEI().equals(intent.getStringExtra("imei"))) {
                    vo.setMoveAlarmCircle("");
                    try {
                        if (circle != null) {
                            circle.remove();
                            circle = null;
                        }
                    } catch (Exception e) {
                    }
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle("");
                                break;
                            }
                        }

                    }
                }

            } else if (action.equals("stopdzzl_web")) {

                // Filtered by "imei". It clears the stockade string and removes the drawn polygon,
                // like cancledzzl.
                if (vo != null && vo.getIMEI() != null && vo.getIMEI().equals(intent.getStringExtra("imei"))) {
                    vo.setStockadePoint("");
                    try {
                        if (polygonStockadePoint != null) {
                            polygonStockadePoint.remove();
                            polygonStockadePoint = null;
                        }
                    } catch (Exception e) {
                    }
                    {

                        int len = ConsoleActivity.mGpsList.size();
                        for (int i = 0; i < len; i++) {
                            if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                                ConsoleActivity.mGpsList.get(i).setStockadePoint("");
                                break;
                            }
                        }

                    }
                }

            }
        }
    };

    private Packet mSocketPacket = new Packet();

    /**
     * Points all three lists at ConsoleActivity's, then replaces vo with the shared entry of equal
     * IMEI, where the last match wins. It returns vo, which is unchanged when the list is null or
     * empty.
     */
    public ConsoleChildVO searchCurrentGpsVo(ConsoleChildVO consoleChildVO) {

        thisGroupList = ConsoleActivity.mGroupList;

        thisGpsList = ConsoleActivity.mGpsList;

        thisChildList = ConsoleActivity.mChildList;
        if (thisGpsList != null && thisGpsList.size() > 0) {
            for (ConsoleChildVO tempVo : thisGpsList) {
                if (this.vo.getIMEI().equals(tempVo.getIMEI())) {
                    this.vo = tempVo;// 將最新的賦值給vo
                }
            }
        }
        return this.vo;
    }

    /**
     * Synchronized on this activity. It builds a new adapter over the shared lists and attaches it
     * on every call. When either shared list is null, the current adapter and fields stay as they
     * were.
     */
    private synchronized void dataChanged() {
        thisGroupList = ConsoleActivity.mGroupList;

        thisChildList = ConsoleActivity.mChildList;

        if (thisGroupList != null && thisChildList != null) {
            adapter = new GpsDetailConsoleAdapter(mContext, thisGroupList, thisChildList, backHandler);
            adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
            exlistview.setAdapter(adapter);

        }
    }

    /**
     * Builds one child list per group. Group 0 gets every device, and group i > 0 gets the devices
     * whose getGroup() equals that group's ID. For example, groups [all, A] with devices d1 in A
     * and d2 in B give [[d1, d2], [d1]]. A null gpsList or an empty groupList gives an empty
     * result.
     */
    private static synchronized List<List<ConsoleChildVO>> getChildData(List<ConsoleGroupVO> groupList,
                                                                        List<ConsoleChildVO> gpsList) {
        List<List<ConsoleChildVO>> childListList = new ArrayList<List<ConsoleChildVO>>();

        if (gpsList == null || (groupList != null && groupList.size() == 0)) {
            // 没有GPS或没有Group时，直接返回一个空的ChildList
            return childListList;
        }

        // 遍历Group数据群组，将相对应的group vo 加入childList
        for (int i = 0; i < groupList.size(); i++) {
            List<ConsoleChildVO> childList = new ArrayList<ConsoleChildVO>();
            for (int j = 0; j < gpsList.size(); j++) {

                ConsoleChildVO vo = gpsList.get(j);
                // 第一组为全部的gps（包含未分组的）
                if (i == 0) {
                    childList.add(vo);
                }
                else {
                    // 与该group ID相同的设备（即该设备属于该组）
                    if (vo.getGroup().equals(groupList.get(i).getGroupID())) {
                        childList.add(vo);
                    }
                }

            }

            childListList.add(childList);
        }

        return childListList;
    }

    /**
     * Registers one receiver for 13 action strings. On TIRAMISU and later, RECEIVER_NOT_EXPORTED
     * limits delivery to broadcasts from this app. Older releases use the plain overload.
     */
    public void registerUCBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("TrackerChanged");
        myIntentFilter.addAction("VoChanged");
        myIntentFilter.addAction("OnlineChanged");
        myIntentFilter.addAction("OBD");
        myIntentFilter.addAction("cancledzzl");
        myIntentFilter.addAction("cancleywbj");
        myIntentFilter.addAction("newvo");
        myIntentFilter.addAction("MoveAlarmCircle");
        myIntentFilter.addAction("adddzzl");
        myIntentFilter.addAction("dzzl_web");
        myIntentFilter.addAction("move_web");
        myIntentFilter.addAction("stopmove_web");
        myIntentFilter.addAction("stopdzzl_web");

        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUCBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUCBroadcastReceiver, myIntentFilter);
        }

    }

    /**
     * Copies position and status fields from newvo into vo in place. Name, IMEI, group, stockade
     * and circle are kept. vo must be non-null.
     */
    private void changevo(ConsoleChildVO newvo) {
        Log.i("mc8", "changevo(ConsoleChildVO newvo)");
        vo.setLat(newvo.getLat());
        vo.setLng(newvo.getLng());
        Log.i("mc8", "newvo.getDateTime():" + newvo.getDateTime());
        vo.setDateTime(newvo.getDateTime());
        Log.i("mc8", "vo.getDateTime():" + vo.getDateTime());
        vo.setAccStatus(newvo.getAccStatus());
        vo.setSpeed(newvo.getSpeed());
        vo.setDirection(newvo.getDirection());
        vo.setAltitude(newvo.getAltitude());
        vo.setDoorStatus(newvo.getDoorStatus());
        vo.setLBS(newvo.getLBS());
        vo.setOil(newvo.getOil());
        vo.setTempereture(newvo.getTempereture());

        Log.i("mc8", "gps:" + vo.getLat() + ",   " + vo.getLng());
    }

    /**
     * Copies the same fields as changevo into the first mGpsList entry whose IMEI matches. It
     * stops at that entry and leaves the list untouched when nothing matches.
     */
    private void changeGPSList(ConsoleChildVO newvo) {
        int len = ConsoleActivity.mGpsList.size();

        for (int i = 0; i < len; i++) {
            if (newvo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
                ConsoleActivity.mGpsList.get(i).setLat(newvo.getLat());
                ConsoleActivity.mGpsList.get(i).setLng(newvo.getLng());
                ConsoleActivity.mGpsList.get(i).setDateTime(newvo.getDateTime());
                ConsoleActivity.mGpsList.get(i).setAccStatus(newvo.getAccStatus());
                ConsoleActivity.mGpsList.get(i).setSpeed(newvo.getSpeed());
                ConsoleActivity.mGpsList.get(i).setDirection(newvo.getDirection());
                ConsoleActivity.mGpsList.get(i).setAltitude(newvo.getAltitude());
                ConsoleActivity.mGpsList.get(i).setDoorStatus(newvo.getDoorStatus());
                ConsoleActivity.mGpsList.get(i).setLBS(newvo.getLBS());
                ConsoleActivity.mGpsList.get(i).setTempereture(newvo.getTempereture());
                ConsoleActivity.mGpsList.get(i).setOil(newvo.getOil());

                break;
            }
        }

    }

}
