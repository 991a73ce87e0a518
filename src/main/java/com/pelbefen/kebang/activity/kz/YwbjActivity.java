/*
 * Lets the user set a circular movement-alarm zone on a Google map around a device and submit its
 * radius. Cache.User.IS_GPRS_SUBMIT picks the mode. In socket mode the centre comes from the
 * "gpsvo" extra and the reply arrives in iSocketResponse. In SMS mode the centre comes from
 * Cache.User.latString/lngString, and the phone number comes from the stored GpsInfo row. initDate
 * looks up the views in the layout passed to setLoadView in initView, then setUpMap draws a
 * DraggableCircle. Dragging its radius marker updates mRadius and the label, and the top-right
 * button sends that value.
 */
package com.pelbefen.kebang.activity.kz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.util.DataParser;
import com.pelbefen.kebang.util.GpsTypeBitmapUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

/*********************************************
 * 功能描述：设定报警防区
 ********************************************/
public class YwbjActivity extends BaseActivity implements
        GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener {

    /**
     * Mean Earth radius in metres, used by toRadiusLatLng to turn a distance into an angle.
     */
    public static final double RADIUS_OF_EARTH_METERS = 6371009;
    /**
     * onMarkerMoved ignores any dragged radius not strictly between 200 and 65536 metres, so 200
     * exactly is rejected.
     */
    private static final double DEFAULT_MAX_RADIUS = 65536;
    private static final double DEFAULT_MIN_RADIUS = 200;

    private GoogleMap mMap;
    private MapFragment mMapFragment;
    private ConsoleChildVO vo;
    private TextView radiusTV;// 显示半径
    /**
     * Holds the radius that gets submitted. setUpMap sets it to 5200 in both modes, matching the
     * radius the circle is drawn at.
     */
    private int mRadius = 200;// 半径（默认200至65536）
    private String name = "";
    private String name2 = "";
    /**
     * Checked in onClickTopRightBtn before the area SMS or the rename SMS is sent; when false, a
     * "too fast" toast is shown instead.
     */
    private boolean areaCanSend = true;
    private boolean reareaCanSend = true;
    private boolean isSetAera = false;
    /**
     * GpsInfo row id taken from Cache.User.id; it is set only in SMS mode and is also written onto
     * each saved operation record.
     */
    private long id;
    private GpsInfo gpsInfo;
    private String tel;
    private SmsManager smsManager;

    /**
     * Created in setUpMap; onMarkerDrag forwards every drag step to it, so it exists only when the
     * map was available.
     */
    DraggableCircle mDraggableCircle;

    @Override
    public void initView() {
        if (Cache.User.IS_GPRS_SUBMIT) {
            vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
            setLoadView(R.layout.gps_kz_ywbj_activity, R.string.gpskz_ywbj);
        } else {
            name = getIntent().getStringExtra("name");
            id = Cache.User.id;
            gpsInfo = DataSupport.find(GpsInfo.class, id);
            // The null check lets a missing card flag fall through to tel1; only the exact string
            // "2" selects tel2.
            if (gpsInfo.getIsUseCard2()!= null && gpsInfo.getIsUseCard2().equals("2")) {
                tel = gpsInfo.getTel2();
            } else {
                tel = gpsInfo.getTel1();
            }

            smsManager = SmsManager.getDefault();
            setLoadView(R.layout.gps_kz_ywbj_activity, R.string.gpskz_ywbj2);
        }

        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
    }

    @SuppressLint("NewApi")
    @Override
    public void initDate() {
        // 设定半径显示
        radiusTV = (TextView) findViewById(R.id.gps_kz_ywbj_activity_radius);
        // Built before setUpMap runs, so it shows the field's initial value; onMarkerMoved
        // rebuilds the same text after each accepted drag.
        radiusTV.setText(getResources().getString(R.string.gpskz_ywbj_bj) + mRadius + getResources().getString(R.string.gpskz_ywbj_bjfw));

        // The map is fetched only once. When getMap returns null, setUpMap is skipped and no
        // circle or markers are drawn.
        if (mMap == null) {
            mMapFragment = (MapFragment) this.getFragmentManager().
                    findFragmentById(R.id.gps_kz_ywbj_activity_map); // 获取Fragment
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
        finish();
    }

    // 提交
    @Override
    public void onClickTopRightBtn() {

        // Started before any branch, so the handler finishes the activity about 5 seconds later in
        // every mode, even when no SMS was sent.
        new Thread(szqyRunnable).start();

        if (Cache.User.IS_GPRS_SUBMIT) {
            // The radius sent is the last accepted drag value; coordinates come unchanged from the
            // passed vo.
            mSocketPacket.pack(GpsKzRequest.move(vo.getIMEI(), vo.getLat(), vo.getLng(), mRadius));
            sendSocketDataForISocketResponse(mSocketPacket);
        } else {
            // IS_RENAME chooses between the area-setting SMS and the rename SMS.
            if (!Cache.User.IS_RENAME) {
                if (areaCanSend) {
                    // Coordinates are rounded half-up to 6 decimals, e.g. 22.5431234567 becomes
                    // 22.543123, to keep the SMS short.
                    BigDecimal latBd = new BigDecimal(Double.parseDouble(Cache.User.latString));
                    double lat = latBd.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                    BigDecimal lngBd = new BigDecimal(Double.parseDouble(Cache.User.lngString));
                    double lng = lngBd.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Produces, for example, "area<password> 22.543123,114.057891 home,5200m".
                    String order = "area" + gpsInfo.getPassWord() + " " + lat + "," + lng + " " + name + "," + mRadius + "m";
                    // No sent or delivery intents are passed, so the outcome is never reported
                    // back; the record below is always stored with the success status.
                    smsManager.sendTextMessage(tel, null, order, null, null);
                    String opertionname = getResources().getString(R.string.sms_szqy)+":"+ name+","+mRadius + "m";
                    setOpertion(opertionname);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    // Finishes at once after sending; the delayed handler message then calls
                    // finish again.
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            } else {
                if (reareaCanSend) {
                    // name2 is read from the intent only at send time, under the "name2" extra.
                    name2 = getIntent().getStringExtra("name2");
                    // Produces "rename<password> old;new,5200m": old and new names separated by
                    // ';', followed by the radius.
                    String order = "rename" + gpsInfo.getPassWord() + " " + name + ";" + name2 + "," + mRadius + "m";
                    smsManager.sendTextMessage(tel, null, order, null, null);
                    String opertionname = getResources().getString(R.string.sms_cmmqy)+":" + name+"->"+name2+mRadius + "m";
                    setOpertion(opertionname);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    /**
     * Saves one operation log row through LitePal, tied to the current GpsInfo id and always
     * marked with the sms_sus status text.
     */
    public void setOpertion(String name){
        OpertionInfotwo opertionInfo = new OpertionInfotwo();
        opertionInfo.setOpertionName(name);
        opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }

    @Override
    public void iSocketResponse(String responseStr) {
        try {

            // Ignores replies that getResult does not match to "Move", so responses meant for
            // other requests leave the screen unchanged.
            if (CheckMethodUtil.getResult("Move", responseStr)) {
                JsonObject jsonparerStr = jsonparer.parse(responseStr).getAsJsonObject();
                if (jsonparerStr.get("Move") != null && jsonparerStr.get("Move").getAsString().trim().equals("OK")) {
                    mContext.sendBroadcast(mAlertIntentUtils.getIntent("Moving alarm setting is successfully"));
                    // Broadcasts "lat,lng,radius", e.g. "22.5,114.0,5200", so other screens can
                    // draw the new alarm circle.
                    sendMoveAlarmCircleBroadcast(vo.getLat() + "," + vo.getLng() + "," + mRadius);
                    finish();
                } else {
                    mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_ywbj, 0));
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A malformed reply is reported as a failure alert, the same as a non-OK answer.
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_ywbj, 0));
        }
    }

    /**
     * Created on the UI thread, so finish() runs there; the message's what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    /**
     * Sleeps 5 seconds off the UI thread, then posts what=1, which the handler treats the same as
     * what=0.
     */
    Runnable cmmqyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };

    Runnable szqyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 初始化
     */
    private void setUpMap() {

        // The camera zooms to level 12 on the device position, and the zone starts at 5200 m in
        // both modes.
        if (Cache.User.IS_GPRS_SUBMIT) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(DataParser.vo2LatLng(vo), 12));
            LatLng mlatLng = DataParser.vo2LatLng(vo);
            mRadius = 5200;
            mDraggableCircle = new DraggableCircle(mlatLng, mRadius);
        } else {
            // latString and lngString must hold parseable decimals; onClickTopRightBtn parses the
            // same strings again at submit.
            LatLng smsLatLng = new LatLng(Double.parseDouble(Cache.User.latString), Double.parseDouble(Cache.User.lngString));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(smsLatLng, 12));
            mRadius = 5200;
            mDraggableCircle = new DraggableCircle(smsLatLng, mRadius);
        }

        // Only marker drags are handled; onMarkerDrag passes each step to mDraggableCircle.
        mMap.setOnMarkerDragListener(this);

    }

    private void sendMoveAlarmCircleBroadcast(String moveAlarmCircle) {
        Intent intent = new Intent("MoveAlarmCircle");
        intent.putExtra("moveAlarmCircle", moveAlarmCircle);
        sendBroadcast(intent);
    }

    /**
     * 设置地图覆盖物(标签)
     *
     * @param mLatLng 位置坐标
     * @param title   标签标题
     * @param snippet 标签内容
     * @return 加上去的标签
     */
    private Marker setMarker(LatLng mLatLng, String title, String snippet) {

        Marker mMarker = mMap.addMarker(new MarkerOptions()
                .position(mLatLng)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.gps_mark_01)));
        return mMarker;
    }

    /**
     * Converts metres to degrees of longitude at the centre's latitude: angle = toDegrees(r / R) /
     * cos(lat). For 5200 m at latitude 0 this is about 0.0468°, and at latitude 60 about 0.0935°.
     * The marker is placed due east of the centre.
     */
    private static LatLng toRadiusLatLng(LatLng center, double radius) {
        double radiusAngle = Math.toDegrees(radius / RADIUS_OF_EARTH_METERS) /
                Math.cos(Math.toRadians(center.latitude));
        return new LatLng(center.latitude, center.longitude + radiusAngle);
    }

    /**
     * Geodesic distance in metres, which Location.distanceBetween writes into result[0] as a
     * float.
     */
    private static double toRadiusMeters(LatLng center, LatLng radius) {
        float[] result = new float[1];
        Location.distanceBetween(center.latitude, center.longitude,
                radius.latitude, radius.longitude, result);
        return result[0];
    }

    @Override
    public void onMapLongClick(LatLng point) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        mDraggableCircle.onMarkerMoved(marker);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * Groups a fixed centre marker, a draggable radius marker and the circle they define. radius
     * is in metres.
     */
    private class DraggableCircle {
        private final Marker centerMarker;
        private final Marker radiusMarker;
        private final Circle circle;
        private double radius;

        public DraggableCircle(LatLng center, double radius) {
            this.radius = radius;

            // In socket mode the centre icon depends on the device type from vo; in SMS mode a
            // fixed icon is used.
            if (Cache.User.IS_GPRS_SUBMIT) {
                centerMarker = mMap.addMarker(new MarkerOptions()
                        .position(center)
                        .icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext, "200", vo.getType())));
            } else {
                centerMarker = mMap.addMarker(new MarkerOptions()
                        .position(center)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.gps_mark_01)));
            }


            // The only draggable marker, so drag events that reach onMarkerMoved come from it.
            radiusMarker = mMap.addMarker(new MarkerOptions()
                    .position(toRadiusLatLng(center, radius))
                    .draggable(true)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_move)));

            // Fill is red at alpha 75 of 255; the outline is opaque red, 3 pixels wide.
            int prevColor = 0xff0000;
            circle = mMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(radius)
                    .strokeWidth(3)
                    .strokeColor(0xffff0000)
                    .fillColor(Color.argb(75, Color.red(prevColor),
                            Color.green(prevColor), Color.blue(prevColor)))
            );
        }

        public boolean onMarkerMoved(Marker marker) {
            // Returns true for the radius marker even when the new distance is rejected.
            if (marker.equals(radiusMarker)) {
                radius = toRadiusMeters(centerMarker.getPosition(),
                        radiusMarker.getPosition());

                // For example, dragging to 150 m stores 150 in radius but leaves mRadius, the
                // circle and the label unchanged.
                if (radius > DEFAULT_MIN_RADIUS && radius < DEFAULT_MAX_RADIUS) {
                    // The cast truncates, so 5200.9 m is stored as 5200.
                    mRadius = (int) radius;
                    circle.setRadius(radius);
                    radiusTV.setText(getResources().getString(R.string.gpskz_ywbj_bj) + mRadius + getResources().getString(R.string.gpskz_ywbj_bjfw));
                }
                return true;
            }

            return false;
        }

    }

}
