/*
 * Replays a track on a Google map one point at a time. initView takes the points from the static
 * list GjhfActivity.mReplayList, and initDate gets the map from its fragment. When a map is
 * returned it calls setUpMap, which centres on the first point and starts a MapThread. That thread
 * posts a growing point index every 2 seconds to a MapHandler, which redraws the path up to that
 * index and moves the marker on the handler's thread. The two share the volatile flag canvsOk, and
 * a value of 2 tells the thread to stop.
 */
package com.pelbefen.kebang.activity.tj;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.DataParser;
import com.pelbefen.kebang.util.GpsTypeBitmapUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.Replay;

import java.util.ArrayList;

/**
 * 轨迹回放
 */
@SuppressWarnings("deprecation")
public class GjhfMapActivity extends BaseActivity {

    private MapFragment mMapFragment;
    private GoogleMap mMap;
    private Polyline mMutablePolyline;
    /**
     * Follows the user's current zoom through the camera listener, so each animated move keeps it;
     * starts at 15.
     */
    private float zoom = 15;
    private Marker mMarker;
    private BitmapDescriptor bitmap;
    private MapHandler mapHandler;

    private ArrayList<Replay> replayList; //历史轨迹
    private int replayIndex = 0;  //轨迹中循环新加点的起始下标

    /**
     * 0 lets the thread post points and 2 stops it. Both exit paths set 2, as does the thread once
     * every point is posted, and the handler writes 0 after each draw. volatile makes writes from
     * the main thread visible to the thread's loop.
     */
    private volatile int canvsOk = 0;

    private ConsoleChildVO vo;

    @Override
    public void initView() {
        // vo arrives only from the socket-mode launch; in local mode it stays null, and the
        // handler reads it only in socket mode.
        vo = (ConsoleChildVO) getIntent().getSerializableExtra("mVo");
        replayList = GjhfActivity.mReplayList;

        setLoadView(R.layout.gps_tj_gjhf_map_activity, R.string.gpstj_gjhf);

        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.GONE);


    }

    @SuppressLint("NewApi")
    @Override
    public void initDate() {

        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01);


        if (mMap == null) {
            mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.gps_tj_gjhf_map_activity_map);
            // getMap can return null, in which case setUpMap is skipped and no playback starts.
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
        // Set before finishing so the thread stops at its next check, at most one 2-second sleep
        // later, instead of posting to a closed screen.
        canvsOk = 2;
        finish();
    }

    @Override
    public void onClickTopRightBtn() {
    }

    @Override
    public void iSocketResponse(final String responseStr) {

    }

    private void setUpMap() {
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (cameraPosition.zoom != zoom) {
                    zoom = cameraPosition.zoom;
                }
            }
        });
        // get(0) needs a non-empty list; GjhfActivity launches this screen only after it has found
        // at least one point.
        Replay replay = replayList.get(0);
        LatLng mLatLng = DataParser.vo2LatLng(replay);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, zoom));

        // The no-argument Handler constructor takes the Looper of the thread running this line, so
        // handleMessage runs on that thread, not on the playback thread.
        mapHandler = new MapHandler();

        MapThread m = new MapThread();
        new Thread(m).start();

    }

    @Override
    public void onBackPressed() {
        // Back uses the same stop signal as the top-left button.
        canvsOk = 2;
        finish();
    }

    // 每隔2秒把下一个点的下标发给handler
    class MapThread implements java.lang.Runnable {


        @Override
        public void run() {
            while (canvsOk != 2) {
                if (canvsOk == 0) {
                    // Posts one index every 2 seconds, so n points take about 2n seconds;
                    // replayIndex is never advanced, so the loop always starts from it. Leaving
                    // the screen (2) ends it before the next post.
                    for (int i = replayIndex; i < replayList.size(); i++) {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked again after the sleep so that a screen closed during it receives
                        // no more messages.
                        if (canvsOk == 2) {
                            break;
                        }

                            // The index travels in the Bundle under "replayIndex", the key that
                            // handleMessage reads.
                            Message msg = new Message();
                            Bundle b = new Bundle();// 存放数据
                            b.putInt("replayIndex",i);
                            msg.setData(b);
                            mapHandler.sendMessage(msg);
                    }

                    //所有点发送完毕，结束循环
                    canvsOk = 2;
                }
            }
        }
    }


    //主线程，
    class MapHandler extends Handler {
        public MapHandler() {
        }

        public MapHandler(Looper L) {
            super(L);
        }

        @SuppressWarnings({ "unused", "deprecation" })
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message rebuilds the whole path from point 0 to the given index. Index 2 gives
            // a polyline through points 0, 1 and 2 and three camera moves. Only one marker is
            // left, at point 2, because each pass removes the previous one.
            int replayIndex = msg.getData().getInt("replayIndex");
            PolylineOptions mPolylineOptions = new PolylineOptions();
            mPolylineOptions.color(Color.parseColor("#ff0000"));

            for (int k=0; k<=replayIndex; k++){

                Replay replay = replayList.get(k);
                LatLng mLatLng = DataParser.vo2LatLng(replay);

                mPolylineOptions.add(mLatLng);

                if (mMarker != null) {
                    mMarker.remove();
                }
                //判断是否是GPRS传过来的数据
                if (Cache.User.IS_GPRS_SUBMIT) {
                    // Socket-mode points get an icon chosen from the point's direction and the
                    // device type in vo; local points all share the fixed bitmap loaded in
                    // initDate.
                    mMarker = mMap.addMarker(new MarkerOptions().position(DataParser.vo2LatLng(replay)).snippet("Marker").icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext, replay.getDirection(), vo.getType())));
                } else {
                    mMarker = mMap.addMarker(new MarkerOptions().position(DataParser.vo2LatLng(replay)).snippet("Marker").icon(bitmap));

                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, zoom));

                if (k == replayIndex) {//最后一个点时，把标记放到该点
                    mMarker.setPosition(mLatLng);
                }
            }
            // Each message adds a new polyline; earlier ones stay on the map and this field keeps
            // only the newest.
            mMutablePolyline = mMap.addPolyline(mPolylineOptions);//遍历结束后画一次线

            //设置标志字
            canvsOk = 0;
        }
    }


}
