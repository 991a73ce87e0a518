/*
 * Lets the user draw a rectangular geo-fence on a Google map around the device position and sends
 * it to the device. When Cache.User.IS_GPRS_SUBMIT is set, the fence goes out as a socket request.
 * Otherwise it goes out as an SMS, and the fence is also saved in a local GpsState4 record.
 * setUpMap places the device marker and four corner markers, and drag events keep those corners
 * aligned while drawRectangle redraws the polygon. The top-right button reads two opposite
 * corners, rounds them and sends them. In socket mode iSocketResponse reports the outcome. In
 * every case a background thread closes the screen after five seconds.
 */
package com.pelbefen.kebang.activity.kz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.util.DataParser;
import com.pelbefen.kebang.util.GpsTypeBitmapUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

/**
 * <p>
 * 电子栅栏
 * <p>
 */
public class DzzlActivity extends BaseActivity implements
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {

    // GMaps API
    private MapFragment mMapFragment;
    private GoogleMap mMap;
    /**
     * Only leftTopMarker and rightBottomMarker are draggable; leftBottomMarker and rightTopMarker
     * are moved by onMarkerDragEnd and are the two corners actually sent. mMarker is the device
     * position.
     */
    private Marker leftTopMarker, leftBottomMarker, rightTopMarker,
            rightBottomMarker, mMarker;
    private Polygon polygon;
    private PolygonOptions polygonOptions;
    private LatLng moveLatLng;
    /**
     * Offset in degrees added to or subtracted from the device latitude and longitude to place the
     * corners; with the device at (30.0, 120.0) the left-top corner starts at (30.1, 119.9).
     */
    private double DEFULT_SAID = 0.1;
    private SmsManager smsManager;
    private String tel;
    private ConsoleChildVO vo;
    private GpsInfo gpsInfo;
    /**
     * Fence string built on send and reused by iSocketResponse for the "adddzzl" broadcast once
     * the device answers OK.
     */
    private String value;
    private GpsState4 gpsState4;
    private long id;
    /**
     * Gates the SMS branch; when false, only a "too fast" toast is shown.
     */
    private boolean canSend = true;

    @Override
    public void initView() {
        if (Cache.User.IS_GPRS_SUBMIT) {
            vo = (ConsoleChildVO) getIntent().getSerializableExtra(
                    "gpsvo");
        } else {
            gpsInfo = DataSupport.find(GpsInfo.class, Cache.User.id);
            // SMS mode: the number comes from the stored GpsInfo for Cache.User.id, using the
            // second card only when isUseCard2 is exactly "2".
            if (gpsInfo.getIsUseCard2() != null
                    && gpsInfo.getIsUseCard2().equals("2")) {
                tel = gpsInfo.getTel2();
            } else {
                tel = gpsInfo.getTel1();
            }
        }
        // Read in both modes, so vo is available to setMarker and the socket branch either way.
        vo = (ConsoleChildVO) getIntent().getSerializableExtra(
                "gpsvo");
        setLoadView(R.layout.gps_kz_dzzl_activity, R.string.gpskz_dzzl);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
        id = getIntent().getLongExtra("id", 0);
        // id defaults to 0; find may return null when no fence is stored yet, which
        // onClickTopRightBtn handles by creating the record.
        gpsState4 = DataSupport.find(GpsState4.class, id);

    }

    @SuppressLint("NewApi")
    @Override
    public void initDate() {

        // Initialising short message service.
        smsManager = SmsManager.getDefault();

        // The map is set up only once; if the fragment returns no map, no corner markers exist and
        // sending returns early.
        if (mMap == null) {
            // Try to obtain the map from the MapFragment.
            mMapFragment = (MapFragment) getFragmentManager().findFragmentById(
                    R.id.gps_kz_dzzl_activity_map);
            // getMap can return null when the map is not ready; then no markers exist and the
            // top-right button sends nothing.
            mMap = mMapFragment.getMap();
            // Check if we were successful in obtaining the map.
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

    @Override
    public void onClickTopRightBtn() {

        // Close the screen after 5 seconds in any case.
        new Thread(runnable).start();

        // The corners exist only after setUpMap has run.
        if (rightTopMarker == null || leftBottomMarker == null) {
            return;
        }

        // Sending command to GPS system.
        double f1 = new BigDecimal(rightTopMarker.getPosition().latitude)
                .setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double f2 = new BigDecimal(rightTopMarker.getPosition().longitude)
                .setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double f3 = new BigDecimal(leftBottomMarker.getPosition().latitude)
                .setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double f4 = new BigDecimal(leftBottomMarker.getPosition().longitude)
                .setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Order is top latitude, right longitude, bottom latitude, left longitude; each is rounded
        // half-up to six places, e.g. 120.12345678 becomes 120.123457, giving e.g.
        // "30.1,120.1,29.9,119.9".
        value = f1 + "," + f2 + "," + f3 + "," + f4;
         Log.i("mc8", value);

        if (Cache.User.IS_GPRS_SUBMIT) {

            mSocketPacket.pack(GpsKzRequest.stockade(vo.getIMEI(), value));
            sendSocketDataForISocketResponse(mSocketPacket);

        } else {
            if (canSend) {
                // Sends top-left then bottom-right as f1,f4;f3,f2, e.g. "stockade" + password + "
                // 30.1,119.9;29.9,120.1".
                String cmm = "stockade" + gpsInfo.getPassWord() + " " + f1
                        + "," + f4 + ";" + f3 + "," + f2;

                // The record is stored with the same corner order as the SMS, but with all four
                // numbers comma-joined; an existing record is updated under the same id.
                if (gpsState4 == null) {
                    gpsState4 = new GpsState4();
                    gpsState4.setId(id);
                    gpsState4.setStockadePoint(f1 + "," + f4 + "," + f3 + "," + f2);
                    boolean a = gpsState4.save();
                    if (a) {
                        Log.i("mc8", "aaaaa");
                        Log.i("mc8", "dzzl,id:" + id);
                    } else {
                        Log.i("mc8", "bbbbb");
                    }
                } else {
                    gpsState4.setStockadePoint(f1 + "," + f4 + "," + f3 + ","
                            + f2);
                    gpsState4.update(id);
                    Log.i("mc8", "ccccc");
                }

                Intent mAction = new Intent("add");
                sendBroadcast(mAction);
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.sms_position_issend), 1).show();

                // No sent or delivery intents are passed, so the operation below is logged and the
                // screen closed without knowing whether the SMS went out.
                smsManager.sendTextMessage(tel, null, cmm, null, null);
                String name = getResources().getString(R.string.sms_dzzl); // 操作名称
                setOpertion(name);
                finish();
            } else {
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.sms_position_tofast), 1).show();
            }

        }
    }

    /**
     * Records the named operation in local history, always with the success status string.
     */
    public void setOpertion(String name) {
        OpertionInfotwo p = new OpertionInfotwo();
        p.setOpertionName(name);
        p.setOpertionStatus(getResources().getString(R.string.sms_sus));
        p.save();
    }

    @Override
    public void iSocketResponse(String responseStr) {
        try {
            // Replies that do not match "Stoc" are ignored; the screen then stays open until the
            // five-second timer closes it.
            if (CheckMethodUtil.getResult("Stoc", responseStr)) {
                JsonObject jsonparerStr = jsonparer.parse(responseStr)
                        .getAsJsonObject();
                // Success needs a "Stockade" field whose trimmed text is "OK"; any other value
                // gives the fail alert and does not broadcast the fence.
                if (jsonparerStr.get("Stockade") != null
                        && jsonparerStr.get("Stockade").getAsString().trim()
                        .equals("OK")) {// OK
                    mContext.sendBroadcast(mAlertIntentUtils
                            .getIntent("Geo fence alarm setting success"));
                    sendDZZLBroadcast(value);
                    finish();
                } else {
                    mContext.sendBroadcast(mAlertIntentUtils
                            .getIntent("Geo fence alarm setting fail"));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed JSON shows a generic alert for this screen instead of success or fail.
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(
                    R.string.gpskz_dzzl, 0));
        }
    }

    // 更新电子栅栏广播
    private void sendDZZLBroadcast(String value) {
        // Tells listeners of the new fence, using the order of value: top latitude, right
        // longitude, bottom latitude, left longitude.
        Intent mIntent = new Intent("adddzzl");
        mIntent.putExtra("dzzl", value);
        sendBroadcast(mIntent);
    }

    private void setUpMap() {
        if (Cache.User.IS_GPRS_SUBMIT) {
            // In socket mode the device position comes from vo; the corners parse vo's latitude
            // and longitude strings, and Double.parseDouble throws if either is not numeric.
            setMarker(DataParser.vo2LatLng(vo), "Marker", ""); // GPS设备的位置
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    DataParser.vo2LatLng(vo), 10.5f)); // 设置地图缩放等级

            leftTopMarker = mMap.addMarker(new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(vo.getLat())
                                    + DEFULT_SAID, Double.parseDouble(vo
                                    .getLng()) - DEFULT_SAID)).title("LeftTopPoint")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_lefttop))
                    .draggable(true));

            leftBottomMarker = mMap.addMarker(new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(vo.getLat())
                                    - DEFULT_SAID, Double.parseDouble(vo
                                    .getLng()) - DEFULT_SAID)).title("LeftBottomPoint")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_touming))
            );

            rightTopMarker = mMap.addMarker(new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(vo.getLat())
                                    + DEFULT_SAID, Double.parseDouble(vo
                                    .getLng()) + DEFULT_SAID)).title("RightTopPoint")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_touming)));
            // The longitude offset here is the literal 0.1 rather than DEFULT_SAID; while they are
            // equal, the corners form a 0.2-degree square centred on the device.
            rightBottomMarker = mMap.addMarker(new MarkerOptions()
                    .position(
                            new LatLng(Double.parseDouble(vo.getLat())
                                    - DEFULT_SAID, Double.parseDouble(vo
                                    .getLng()) + 0.1)).title("RightBottomPoint")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_rightbottom))
                    .draggable(true));
        } else {
            // In SMS mode the position comes from the cached latitude and longitude strings
            // instead of vo.
            LatLng mLatLng = new LatLng(
                    Double.parseDouble(Cache.User.latString),
                    Double.parseDouble(Cache.User.lngString));
            setMarker(mLatLng, "Marker", ""); // GPS设备的位置
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 10.5f)); // 设置地图缩放等级

            leftTopMarker = mMap
                    .addMarker(new MarkerOptions().position(
                            new LatLng(Double
                                    .parseDouble(Cache.User.latString)
                                    + DEFULT_SAID, Double
                                    .parseDouble(Cache.User.lngString)
                                    - DEFULT_SAID)).title("左上顶点")
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.gps_mark_lefttop))
                            .draggable(true));

            leftBottomMarker = mMap.addMarker(new MarkerOptions().position(
                    new LatLng(Double.parseDouble(Cache.User.latString)
                            - DEFULT_SAID, Double
                            .parseDouble(Cache.User.lngString)
                            - DEFULT_SAID)).title("左下顶点")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_touming)));

            rightTopMarker = mMap.addMarker(new MarkerOptions().position(
                    new LatLng(Double.parseDouble(Cache.User.latString)
                            + DEFULT_SAID, Double
                            .parseDouble(Cache.User.lngString)
                            + DEFULT_SAID)).title("右上顶点")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_touming)));
            rightBottomMarker = mMap.addMarker(new MarkerOptions().position(
                    new LatLng(Double.parseDouble(Cache.User.latString)
                            - DEFULT_SAID, Double
                            .parseDouble(Cache.User.lngString) + 0.1))
                    .title("右下顶点")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gps_mark_rightbottom))
                    .draggable(true));
        }
        // Listeners and the first polygon come after all four corners exist, because drawRectangle
        // reads every corner.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMarkerDragListener(this);
        drawRectangle();

    }

    /**
     * Adds the device marker with a type-specific icon in socket mode or a fixed icon otherwise;
     * the title argument is not applied.
     */
    private Marker setMarker(LatLng mLatLng, String title, String snippet) {
        if (Cache.User.IS_GPRS_SUBMIT) {
            mMarker = mMap.addMarker(new MarkerOptions()
                    .position(mLatLng)
                    .snippet(snippet)
                    .icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext,
                            "200", vo.getType())));
        } else {
            BitmapDescriptor bitmap = (BitmapDescriptorFactory
                    .fromResource(R.drawable.gps_mark_01));
            mMarker = mMap.addMarker(new MarkerOptions()
                    .position(mLatLng)
                    .snippet(snippet).icon(bitmap));
        }

        return mMarker;
    }

    public void onMarkerDrag(Marker marker) {
    }

    /**
     * Dragging left-top to (30.2, 119.8) moves left-bottom to (29.9, 119.8) and right-top to
     * (30.2, 120.1), while right-bottom stays fixed as the opposite corner; dragging right-bottom
     * works the same way from the other side.
     */
    public void onMarkerDragEnd(Marker marker) {
        // Keep the rectangle: the other corners follow the dragged one.
        if (marker.equals(leftTopMarker)) {
            leftBottomMarker.setPosition(new LatLng(leftBottomMarker
                    .getPosition().latitude, leftTopMarker.getPosition().longitude));
            rightTopMarker.setPosition(new LatLng(leftTopMarker.getPosition().latitude,
                    rightTopMarker.getPosition().longitude));
        } else if (marker.equals(rightBottomMarker)) {
            leftBottomMarker.setPosition(new LatLng(rightBottomMarker
                    .getPosition().latitude, leftBottomMarker.getPosition().longitude));
            rightTopMarker.setPosition(new LatLng(rightTopMarker.getPosition().latitude,
                    rightBottomMarker.getPosition().longitude));
        }
        drawRectangle();
    }

    public void onMarkerDragStart(Marker marker) {
        moveLatLng = marker.getPosition();
    }

    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default click behaviour for markers.
        return false;
    }

    /**
     * The polygon is rebuilt rather than edited, so any old one is removed first to avoid stacking
     * outlines.
     */
    private void drawRectangle() {
        // remove any old polygon
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
        polygonOptions = new PolygonOptions();
        // Corners are added in order around the rectangle so the edges never cross.
        polygonOptions.add(leftTopMarker.getPosition());
        polygonOptions.add(leftBottomMarker.getPosition());
        polygonOptions.add(rightBottomMarker.getPosition());
        polygonOptions.add(rightTopMarker.getPosition());
        polygonOptions.strokeColor(Color.RED);
        polygonOptions.strokeWidth(3);
        int color = Color.RED;
        int fillRed = Color.red(color);
        int fillGreen = Color.green(color);
        int fillBlue = Color.blue(color);
        // Same red as the outline, with alpha 75 of 255 so the map shows through.
        polygonOptions.fillColor(Color.argb(75, fillRed, fillGreen, fillBlue));

        polygon = mMap.addPolygon(polygonOptions);
    }

	/**
	 * Created on the activity's thread, so finish runs there even though the request comes from a
	 * worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					finish();
					break;

				default:
					break;

			}
		}
	};

	/**
	 * Every press starts its own thread; an interrupted sleep still sends the close message.
	 */
	Runnable runnable = new Runnable() {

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
}
