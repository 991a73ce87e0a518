/*
 * Shows one tracker's last known position on a map, taken either from the intent or from the
 * newest matching SMS exchanged with the tracker's number. onCreate loads the tracker by its long
 * id extra. It then either places the marker directly or scans the SMS store, and each scan posts
 * one message to the Handler field. That handler parses the body into lat, lng, speed and time, or
 * falls back to a fixed point when nothing matches, then starts a background geocoding request
 * whose outcome returns as message 0 or 1. These string fields, with address and message, are the
 * state shared by the handler, the geocoding runnable, the marker code and the click handlers that
 * pass them to other screens. Broadcasts redraw the geofence overlays or rebuild the side list of
 * trackers, and a timer ticks every 30 seconds while the screen is resumed.
 */
package com.pelbefen.kebang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.adapter.SmsDetailBaiduAdapter;
import com.pelbefen.kebang.adapter.SmsInfoWindowAdapter;
import com.pelbefen.kebang.carsh.CrashApplication;
import com.pelbefen.kebang.custom.LoadingDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.db.LatLngRecord;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.DebugUtil;
import com.pelbefen.kebang.util.ResolveMessage;
import com.pelbefen.kebang.util.SmsObserver;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Map screen showing a tracker's position taken from its SMS replies.
 */
@SuppressLint("HandlerLeak")
public class SmsDetailActivity extends Activity implements
        GoogleMap.OnInfoWindowClickListener, View.OnClickListener {
	/**
	 * Cast from getApplication in initdata, which stores the opened tracker id in it through
	 * setId.
	 */
	private CrashApplication application;

    private RelativeLayout GpsBaiduMain_activity_topBoxRL;

    private ImageButton topLeftBtn;
    private ImageButton toprightButton;
    private ImageButton toprightButton2;
    private TextView titel;
    private Button titlebt;// shows the name of the selected tracker

    private ExpandableListView exlistview;

    private SmsInfoWindowAdapter smsInfoWindowAdapter;
    private SmsDetailBaiduAdapter adapter;

    private GoogleMap mMap;
    @SuppressLint("NewApi")
    private MapFragment mMapFragment;
    private Marker mMarker;

    private LinearLayout gpsBox;

    private Context mContext;

    private GpsInfo gpsInfo;
    private GpsState4 gpsState4;

    /**
     * Intent flag; when true, initdata skips the SMS search for a tracker opened without
     * coordinates, so no marker is placed until a position arrives some other way.
     */
    private boolean GetFromControl;
    /**
     * Position kept as text. The map, geocoding, record and click code all read these, and
     * setMarker parses them with Double.parseDouble, so they must hold decimal numbers before a
     * marker is placed.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Address shown in the info window; replaced by the geocoding runnable on success, otherwise
     * kept from the intent or the previous lookup.
     */
    private String address = "";
    private String alarm_code = "";
    private String alarm_time;
    /**
     * Zoom used by every camera move in setMarker. It starts at 12 and follows the user's own
     * zooming through the camera listener set in initDate, so placing a new marker does not reset
     * the zoom.
     */
    private float zoomIndex = 12;

    private Timer timer;
    /**
     * True while the tracker list panel is shown; refreshUI flips it on each toggle and
     * onNewIntent clears it.
     */
    private boolean gpslistStatus = false;;

    private TimerTask timerTask;
    private long id;
    public static boolean changeGpsFlag = false;
    private String speed = "";
    /**
     * Held by the class rather than the instance; in this class refreshUI only ever clears it,
     * when the panel is hidden.
     */
    public static boolean gpslistStatusFlag = false;

    /**
     * Overlays drawn by drawYwZl, kept so that the next call can remove them before drawing again.
     */
    private Polygon polygonStockadePoint;
    private PolygonOptions polygonOptionsStockadePoint;
    private Circle circle;
    /**
     * Comma-separated fence corners and alarm circle copied from GpsState4; null or empty means no
     * overlay is drawn.
     */
    private String getStockadePoint;
    private String getMoveAlarmCircle;
    private LoadingDialog loadingDialog;
    private List<GroupInfo> mGroupList;
    private List<GpsInfo> mGpsList;
    private List<List<GpsInfo>> mChildList;
    private String time;
    private SmsDetailActivity mGpsDetailActivity;

    private List<ConsoleGroupVO> thisGroupList = new ArrayList<ConsoleGroupVO>();
    private List<ConsoleChildVO> thisGpsList = new ArrayList<ConsoleChildVO>();
    private List<List<ConsoleChildVO>> thisChildList = new ArrayList<List<ConsoleChildVO>>();
    private ConsoleChildVO TrackerVo = null;

    private AutoRefreshHandler autoRefreshHandler;
    private String smsbody;
    private String smsaddress;
    private Uri SMS_INBOX = Uri.parse("content://sms");
    private SmsObserver smsObserver;
    private SmsManager smsManager;
    /**
     * SMS text without its link part, filled by the Handler and passed on by onInfoWindowClick.
     */
    private String message;
    private String code = "";
    /**
     * Tracker number used to look up its SMS: the second card number when isUseCard2 is "2",
     * otherwise the first.
     */
    private String tel;
    private boolean IsNotFindSms = true;// whether a position SMS still has to be found
    /**
     * True between onResume and onPause; the "verifty" broadcast shows its toast only while this
     * holds.
     */
    private boolean isOnTop = true;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gpsdetail_activity);
        Log.i("mc28", "ssssssssssssss");
        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this);
        loadingDialog = new LoadingDialog(this);
        this.GpsBaiduMain_activity_topBoxRL = (RelativeLayout) findViewById(R.id.GpsBaiduMain_activity_topBoxRL);
        this.GpsBaiduMain_activity_topBoxRL.setVisibility(View.VISIBLE);

        this.mContext = this;

        // Builds the side list from the lists held by SmsConsoleActivity; the "change" and
        // "verifty" broadcasts repeat these same steps to refresh it.
        mGroupList = SmsConsoleActivity.getmGroupList();
        mGpsList = SmsConsoleActivity.getmGpsList();
        mChildList = SmsConsoleActivity.getChilddata(mGroupList, mGpsList);
        adapter = new SmsDetailBaiduAdapter(this, mGroupList, mChildList,
                loadingDialog);
        adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
        titel = (TextView) findViewById(R.id.GpsBaiduMain_activity_toptitleTV);
        topLeftBtn = (ImageButton) findViewById(R.id.GpsBaiduMain_activity_topleftBTN);
        titlebt = (Button) findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt);
        toprightButton2 = (ImageButton) findViewById(R.id.GpsBaiduMain_activity_toprightBTN_2);
        toprightButton = (ImageButton) findViewById(R.id.GpsBaiduMain_activity_toprightBTN);
        exlistview = (ExpandableListView) findViewById(R.id.gpsdetail_activity_exlistview);
        gpsBox = (LinearLayout) findViewById(R.id.gpsdetail_activity_gpsbox);
        exlistview.setAdapter(adapter);

        titel.setVisibility(View.GONE);
        titlebt.setVisibility(View.VISIBLE);

        // Must exist before any message 1 reaches the Handler, which uses it to build the failure
        // alert.
        mAlertIntentUtils = new AlertIntentUtils(this);

        // The observer reports to the Handler field; onDestroy unregisters it.
        smsObserver = new SmsObserver(mContext, Handler);

        smsManager = SmsManager.getDefault();

        // initdata runs before initDate, so the fence strings are loaded when drawYwZl runs. Any
        // SMS result it posts is handled only after onCreate returns, by which time initDate has
        // fetched the map.
        initdata();
        initDate();
        initevent();
        // The receiver stays registered, paused or not, until onDestroy.
        registerUCBoradcastReceiver();

    }

    private void initdata() {
    	application = (CrashApplication) getApplication();
        // Missing extras come back as null for lat, lng and address and as the defaults false and
        // -1 otherwise, so the later checks test for null as well as for empty.
        try {
            GetFromControl = getIntent().getBooleanExtra("GetFromControl",
                    false);
            id = getIntent().getLongExtra("gpsInfo", -1);
            lat = getIntent().getStringExtra("lat");
            lng= getIntent().getStringExtra("lng");
            address = getIntent().getStringExtra("address");
        } catch (Exception e) {
        }
        try {
            alarm_code = getIntent().getStringExtra("alarm_code");
            alarm_time = getIntent().getStringExtra("alarm_time");
        } catch (Exception e) {
        }
        // With id -1, meaning no tracker in the intent, nothing is loaded and the map stays empty;
        // only the refresh handler is created.
        if (id != -1) {

            // A GpsInfo row must exist for this id, because its name is read below without a null
            // check.
            this.gpsInfo = DataSupport.find(GpsInfo.class, id);
            application.setId(id);
            // GpsState4 shares the tracker's id; when it is absent the fence strings stay null and
            // drawYwZl draws nothing.
            gpsState4 = DataSupport.find(GpsState4.class, id);

            if (gpsState4 != null) {
                getStockadePoint = gpsState4.getStockadePoint();
                getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
            } else {
                Log.i("mc8", "getStockadePoint");
            }

            titlebt.setText(gpsInfo.getGpsName());
            Log.i("mc8", GetFromControl + "    getfrom");
            // a position passed in the intent is shown directly, otherwise it is looked up in the SMS inbox
            if ((lat != null && !lat.equals(""))
                    && (lng != null && !lng.equals(""))) {
                // With coordinates in the intent, initDate is called here, ahead of onCreate's own
                // call, because mMap must be set before the info window adapter is installed. The
                // later call in onCreate finds mMap already set and only redraws the overlays and
                // restarts the timer.
                time = getIntent().getStringExtra("time");
                initDate();
                // The adapter receives address and time as immutable strings at construction, so
                // it is rebuilt each time either of them changes.
                smsInfoWindowAdapter = new SmsInfoWindowAdapter(mContext, address,
                        alarm_code, alarm_code, id,time);
                mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
                setUpMap();

            } else {
                // Chooses which of the tracker's two numbers the SMS search will match.
                if (gpsInfo.getIsUseCard2() != null
                        && gpsInfo.getIsUseCard2().equals("2")) {
                    tel = gpsInfo.getTel2();
                } else {
                    tel = gpsInfo.getTel1();
                }

                // If GetFromControl is true, lat and lng stay empty and the inbox is not searched,
                // so no message reaches the Handler.
                if (!GetFromControl) {
                    GetFromControl = false;
                    getSmsInfoFromPhone();
                }

            }
        }
        // Assigned before onCreate's initDate call starts the timer, whose task sends to this
        // handler.
        autoRefreshHandler = new AutoRefreshHandler();

    }

    public void initDate() {

        try {
            // The map and its camera listener are set up once; later calls reuse mMap.
            if (mMap == null) {
                mMapFragment = (MapFragment) getFragmentManager()
                        .findFragmentById(R.id.gpsdetail_activity_map);

                mMap = mMapFragment.getMap();
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        zoomIndex = position.zoom;
                    }

                });
            }

            // Redraws the fence and circle from the strings currently held.
            drawYwZl();

            // startTimer stops any running timer first, so repeated initDate calls leave a single
            // timer.
            startTimer();
            // The timer task reads this field each time it fires, and its first run is one second
            // away, so it uses this new handler.
            autoRefreshHandler = new AutoRefreshHandler();
        } catch (Exception e) {

            // Any failure here, such as a missing or unready map fragment, skips the overlay
            // drawing and the timer start and only shows the toast.
            e.printStackTrace();
            Toast.makeText(mContext, "google map authorize unsuccessful", Toast.LENGTH_SHORT).show();
        }

    }

    private void initevent() {
        topLeftBtn.setOnClickListener(this);
        toprightButton2.setOnClickListener(this);
        toprightButton.setOnClickListener(this);
        titlebt.setOnClickListener(this);
    }

    /**
     * Listens for the five app-defined actions handled by mUCBroadcastReceiver. From Android 13 it
     * is registered as not exported, so other apps cannot deliver these actions to it.
     */
    public void registerUCBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("smschange");
        myIntentFilter.addAction("change");
        myIntentFilter.addAction("add");
        myIntentFilter.addAction("cancle");
        myIntentFilter.addAction("verifty");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUCBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUCBroadcastReceiver, myIntentFilter);
        }

    }

    /**
     * Draws the rectangular geofence and the movement alarm circle.
     */
    private void drawYwZl() {

        // Old overlays are removed first, so repeated calls replace them rather than stack them.
        // With an empty fence string the old fence is removed and none is redrawn, which is how a
        // cancelled fence disappears.
        if (polygonStockadePoint != null) {
            polygonStockadePoint.remove();
            Log.i("mc28", "jjjjjjjjjjjjj");
            polygonStockadePoint = null;
        }

        polygonOptionsStockadePoint = new PolygonOptions();
        if (getStockadePoint != null && !getStockadePoint.equals("")) {
            // Fields 0 and 2 are latitudes and 1 and 3 longitudes of two opposite corners. For
            // example "22.5,113.9,22.6,114.0" gives the corners (22.5,114.0), (22.6,114.0),
            // (22.6,113.9), (22.5,113.9). Fewer than four fields, or a non-numeric one, throws out
            // of this method.
            String[] voStrings = getStockadePoint.split(",");
            Log.i("mc8",
                    getStockadePoint + getStockadePoint + "aaa");
            polygonOptionsStockadePoint.add(
                    new LatLng(Double.parseDouble(voStrings[0]), Double
                            .parseDouble(voStrings[3])))
                    .add(new LatLng(Double.parseDouble(voStrings[2]), Double
                            .parseDouble(voStrings[3])))
                    .add(new LatLng(Double.parseDouble(voStrings[2]), Double
                            .parseDouble(voStrings[1])))
                    .add(new LatLng(Double.parseDouble(voStrings[0]), Double
                            .parseDouble(voStrings[1])));
            polygonOptionsStockadePoint.strokeColor(Color.RED);
            polygonOptionsStockadePoint.strokeWidth(3);
            int fillColor = 0xffffea00; // only the RGB part is used, alpha is set below
            // An alpha of 75 out of 255 makes the fill about 29% opaque, so the map stays readable
            // underneath.
            polygonOptionsStockadePoint
                    .fillColor(Color.argb(75, Color.red(fillColor),
                            Color.green(fillColor), Color.blue(fillColor)));

            polygonStockadePoint = (Polygon) mMap
                    .addPolygon(polygonOptionsStockadePoint);
        }

        if (circle != null) {
            circle.remove();
            circle = null;
        }

        if (getMoveAlarmCircle != null && !getMoveAlarmCircle.equals("")) {

            // The format is lat,lng,radius in metres. "22.5,113.9,500" draws a 500 m circle,
            // "22.5,113.9" falls back to 200 m, and an unparsable centre draws no circle at all.
            String[] voStrings = getMoveAlarmCircle.split(",");
            int fillColor = 0xffffea00; // only the RGB part is used, alpha is set below
            LatLng cerCenter = null;
            try {
                cerCenter = new LatLng(Double.parseDouble(voStrings[0]),
                        Double.parseDouble(voStrings[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Double cerRadius = 200.0;
            try {
                String cerRadiousString = voStrings[2];
                cerRadius = Double.parseDouble(cerRadiousString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cerCenter != null) {
                circle = (Circle) mMap.addCircle(new CircleOptions()
                        .center(cerCenter).radius(cerRadius)
                        .strokeWidth(3).strokeColor(Color.RED)
                        .fillColor(Color.argb(75, Color.red(fillColor),
                                Color.green(fillColor), Color.blue(fillColor))));
            }

        }
    }

    /**
     * Searches the SMS inbox for the newest position reply of the tracker,
     * first with the +86 prefix, then with the plain number.
     */
    public void getSmsInfoFromPhone() {
        // Every path below posts exactly one message to the Handler: an SMS body as obj, or what 3
        // when no cursor, no row or no fitting body is found.
        ContentResolver cr = mContext.getContentResolver();
        String where = " address = ?";
        // The number is first tried with the +86 prefix, newest message first, so the first match
        // in the loop is the most recent.
        Cursor cur = cr.query(SMS_INBOX, null, where, new String[] { "+86" + tel }, "date desc");
        Log.i("mc8", "222");
        if (cur == null) {
            Handler.sendEmptyMessage(3);
        } else {
            // On a fresh cursor moveToNext lands on the first row; false means no SMS used the
            // prefixed number, so the else branch retries with the plain number.
            if (cur.moveToNext()) {
                int row = 0;
                String name;

                String nameColumn = "body";
                String numberColumn = "address";

                cur.moveToFirst();
                boolean hasSms = false;
                // Scans from newest to oldest and stops at the first body that contains both "lat"
                // and "lon" and none of the excluded markers. A body with "lat" and "lon" that
                // also says "no gps signal" is passed over.
                for (row = 0; row < cur.getCount(); row++) {
                    smsbody = cur.getString(cur.getColumnIndex(nameColumn));
                    smsaddress = cur
                            .getString(cur.getColumnIndex(numberColumn));
                    if (smsbody.contains("lat") && smsbody.contains("lon")
                            && !smsbody.contains("vr") && !smsbody.contains("no gps signal") && !smsbody.contains("Last") && !smsbody.contains("lat:long")) {
                        name = smsbody;
                        Message msg = Message.obtain();
                        msg.obj = name;
                        Handler.sendMessage(msg);
                        hasSms = true;
                        break;
                    }
                    cur.moveToNext();
                }
                if (!hasSms) {
                    Handler.sendEmptyMessage(3);
                }

                Log.i("mc8", "1111");
            } else {
                cur.close();
                // Second attempt with the number exactly as stored; the first cursor was closed
                // just above.
                cur = cr.query(SMS_INBOX, null, where, new String[] { String.valueOf(tel) }, "date desc");
                if (cur == null) {
                    Handler.sendEmptyMessage(3);
                    return;
                }
                // Here moveToNext already stands on the first row, so the loop can read it
                // directly.
                if (cur.moveToNext()) {
                    int row = 0;
                    String name;

                    String nameColumn = "body";
                    String numberColumn = "address";
                    boolean hasSms = false;
                    for (row = 0; row < cur.getCount(); row++) {
                        smsbody = cur.getString(cur
                                .getColumnIndex(nameColumn));
                        smsaddress = cur.getString(cur
                                .getColumnIndex(numberColumn));
                        if (smsbody.contains("lat") && smsbody.contains("lon")
                                && !smsbody.contains("vr") && !smsbody.contains("no gps signal") && !smsbody.contains("Last") && !smsbody.contains("lat:long")) {
                            name = smsbody;
                            Message msg = Message.obtain();
                            msg.obj = name;
                            Handler.sendMessage(msg);
                            hasSms = true;
                            break;
                        }
                        cur.moveToNext();
                    }
                    if (!hasSms) {
                        Handler.sendEmptyMessage(3);
                    }

                } else {
                    Handler.sendEmptyMessage(3);
                }
            }
            // Closes whichever cursor is still open after either attempt.
            cur.close();
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Tested before what because SMS bodies are sent with what left at 0, the
            // Message.obtain default. Without this order they would be taken for the
            // address-resolved signal.
            if (msg.obj != null) {
                // Only the first position is taken: IsNotFindSms is cleared below and reset only
                // by onNewIntent, so later bodies are ignored until then.
                if (IsNotFindSms) {
                    String str = msg.obj.toString();
                    str = str.replace("\n", " ");
                    Log.i("mc8", str);
                    // The lowercase "last" is tested here as well as the search's case-sensitive
                    // "Last", because bodies from the smschange broadcast never pass through that
                    // search.
                    if (!str.contains("last")) {
                        if (str.contains("lat")) {
                            if (str.contains("lon")) {

                                // ResolveMessage receives the lowercased body, and the entries
                                // tested below for "lat", "lon", "speed" and a leading 't' come
                                // from its result.
                                ResolveMessage resolveMessage = new ResolveMessage(
                                        exChange(str));
                                List<String> result = resolveMessage.resolve();

                                String lsame;
                                message = str.split("http")[0];
                                try {
                                    lsame = str.split("http")[1].split("z=16")[1];
                                    message += lsame;
                                } catch (Exception e) {
                                }
                                // Keeps only the text between the first and second '!', or to the
                                // end; the example above becomes " lat:22.5 lon:113.9  speed:0".
                                if (message.contains("!")) {
                                    message = message.split("!")[1];
                                }
                                Log.i("mc8", "result.size():" + result.size());
                                // Three-entry layout: entry 0 holds the latitude, and entry 1
                                // holds the longitude and time separated by a comma. For example
                                // "lon: 113.9,x" loses its spaces, splits at the colon into
                                // "113.9,x", and gives lng "113.9" and time "x". Speed is not
                                // reported in this layout and is set to "0".
                                if (result.size() == 3
                                        && result.get(0).replaceAll(" ", "")
                                                .split(":").length > 0) {
                                    lat = result.get(0).replaceAll(" ", "")
                                            .split(":")[1];
                                    lng = result.get(1).replaceAll(" ", "")
                                            .split(":")[1].split(",")[0];
                                    time = result.get(1).replaceAll(" ", "")
                                            .split(":")[1].split(",")[1];

                                    // Adds the first comma field of the third entry to time; if
                                    // that fails, time keeps only the part taken from entry 1.
                                    try {
                                        time += result.get(2).split(",")[0];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    speed = "0";

                                } else {
                                    // When entry 0 is a latitude every entry is scanned; otherwise
                                    // entry 0 is skipped and the scan starts at index 1. Each key
                                    // takes the text after its first colon with spaces removed,
                                    // and later entries overwrite earlier ones.
                                    if (result.get(0).contains("lat")) {
                                        for (int i = 0; i < result.size(); i++) {
                                            Log.i("mc6", result.get(i));
                                            if (result.get(i).contains("lat")) {
                                                lat = result.get(i)
                                                        .replaceAll(" ", "")
                                                        .split(":")[1];
                                                Log.i("mc6", "latString:" + lat);
                                            }
                                            if (result.get(i).contains("lon")) {
                                                lng = result.get(i)
                                                        .replaceAll(" ", "")
                                                        .split(":")[1];
                                                Log.i("mc6", "lngString:" + lng);
                                            }
                                            if (result.get(i)
                                                    .contains("speed")) {
                                                speed = result.get(i)
                                                        .replaceAll(" ", "")
                                                        .split(":")[1];

                                            }
                                            // An entry starting with 't' supplies the time: its
                                            // value after the colon, a space, then the whole next
                                            // entry. For example "t:0815" followed by "x" gives
                                            // "0815 x"; if either part is missing, time becomes
                                            // empty.
                                            if (result.get(i).length() > 0 && result
                                                    .get(i)
                                                    .substring(0, 1)
                                                    .contains("t")) {

                                                try {
                                                    time = result.get(i)
                                                            .replaceAll(" ",
                                                                    "")
                                                            .split(":")[1];

                                                    time += " "
                                                            + result.get(i + 1);
                                                } catch (Exception e) {
                                                    time = "";
                                                }

                                            }
                                        }
                                    } else {
                                        for (int i = 1; i < result.size(); i++) {
                                            Log.i("mc6", result.get(i));
                                            if (result.get(i).contains("lat")) {
                                                lat = result.get(i)
                                                        .replaceAll(" ", "")
                                                        .split(":")[1];
                                                Log.i("mc6", "latString:" + lat);
                                            }
                                            if (result.get(i).contains("lon")) {
                                                lng = result.get(i)
                                                        .replaceAll(" ", "")
                                                        .split(":")[1];
                                                        Log.i("mc6", "lngString:" + lng);
                                            }
                                            if (result.get(i)
                                                    .contains("speed")) {
                                                speed = result.get(i)
                                                        .replaceAll(" ", "")
                                                        .split(":")[1];
                                            }
                                            if (result.get(i).length() > 0 && result
                                                    .get(i)
                                                    .substring(0, 1)
                                                    .contains("t")) {

                                                try {
                                                    time = result.get(i)
                                                            .replaceAll(" ", "")
                                                            .split(":")[1];

                                                    time += " "
                                                            + result.get(i + 1);
                                                } catch (Exception e) {
                                                    time = "";
                                                }
                                            }
                                        }
                                    }
                                }
                                // Cached at once; message 0 later refreshes the cache with
                                // address, speed and id as well.
                                Cache.User.latString = lat;
                                Cache.User.lngString = lng;
                                // Geocoding runs on a new thread and reports back to this handler
                                // with message 0 or 1.
                                new Thread(runnable).start();
                                IsNotFindSms = false;
                                if (mMap != null) {
                                    // The adapter still gets the previous address at this point;
                                    // message 0 rebuilds it once the lookup has set the new one.
                                    smsInfoWindowAdapter = new SmsInfoWindowAdapter(
                                            mContext, address, alarm_code,
                                            alarm_code, id,time);

                                    mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
                                    setUpMap();
                                }
                            }
                        }
                    }

                }
            } else if (msg.what == 3) {
                // no usable SMS found: fall back to a fixed default position
                lat = "22.222222";
                lng = "113.333333";
                speed = "0";
                time = "0";
                Cache.User.latString = lat;
                Cache.User.lngString = lng;
                // The default point is geocoded and shown like a real fix, with its time set to
                // "0".
                new Thread(runnable).start();
                IsNotFindSms = false;
                if (mMap != null) {
                    smsInfoWindowAdapter = new SmsInfoWindowAdapter(
                            mContext, address, alarm_code,
                            alarm_code, id,time);

                    mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
                    setUpMap();
                }

            }

            else if (msg.what == 0) {
                // address resolved: record the position with the current time
                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // The record time is the moment the address resolved, not the time parsed from the
                // SMS.
                String recordtime = sDateFormat.format(new Date());
                LatLngRecord latLngRecord = new LatLngRecord();
                latLngRecord.setLatString(lat);
                latLngRecord.setLngString(lng);
                latLngRecord.setRecordtime(recordtime);
                latLngRecord.setGpsid(gpsInfo.getId());
                // the default point of what == 3 (time "0") is no fix of the tracker: not recorded
                if (!"0".equals(time) && latLngRecord.save()) {
                    Log.i("mc8", "aaaaaaaaaaaaabbbbb");
                }
                // Cache.User is brought up to date with the full last fix: address, position,
                // tracker id and speed.
                Cache.User.address = address;
                Cache.User.latString = lat;
                Cache.User.lngString = lng;
                Cache.User.id = gpsInfo.getId();
                Cache.User.speed = speed;
                Log.i("mc8", gpsInfo.getId() + "id");
                if (mMap != null) {
                    smsInfoWindowAdapter = new SmsInfoWindowAdapter(
                            mContext, address, alarm_code,
                            alarm_code, id,time);

                    mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
                    // Places the marker again, now with an info window that shows the resolved
                    // address.
                    setUpMap();
                }

            } else if (msg.what == 1) {
                // A failed lookup leaves address unchanged and the marker in place; it only
                // broadcasts an alert built from the sms_position_fail text.
                mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext
                        .getResources().getString(R.string.sms_position_fail)));
            }
        }
    };

    /**
     * Resolves the current position to an address with the Google geocoding service.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            // lat and lng are read when the thread runs, not when it starts. With "22.5" and
            // "113.9" the query becomes latlng=22.5,113.9.
            String getaddress = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + lat
                    + ","
                    + lng
                    + "&sensor=false&language=EN";
            Log.i("mc8", getaddress);
            String url = getaddress;
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            Message msg = Message.obtain();

            try {
                HttpResponse response = httpClient.execute(request);

                String strResult = EntityUtils.toString(response.getEntity());
                Log.i("mc8", strResult);

                JSONObject jsonObj = new JSONObject(strResult);
                // An empty results array makes getJSONObject(0) throw JSONException, which is
                // reported as message 1 like a network error.
                JSONArray jsonArray = jsonObj.getJSONArray("results");
                jsonObj = jsonArray.getJSONObject(0);
                // The address field is written on this worker thread; the Handler reads it after
                // message 0 arrives.
                address = jsonObj.getString("formatted_address");
                Log.i("mc5", address);
                Handler.sendEmptyMessage(0);

            } catch (ClientProtocolException e) {
                Handler.sendEmptyMessage(1);
            } catch (IOException e) {
                Handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                Handler.sendEmptyMessage(1);

            }

        }
    };

    private void setUpMap() {

        // Uses a fixed title and an empty snippet; the text shown comes from the info window
        // adapter installed by the caller.
        Marker Marker = setMarker("Marker", "");
        // Routes info window taps to onInfoWindowClick on this activity.
        mMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Puts the marker at the current position and moves the camera there.
     */
    private Marker setMarker(String markerTitle, String markerAlert) {
        // On the first call mMarker is null, and the exception from remove is swallowed.
        try {
            mMarker.remove();
        } catch (Exception e) {
        }
        BitmapDescriptor bmp = BitmapDescriptorFactory
                .fromResource(R.drawable.gps_mark_01);
        // Both strings must parse as doubles; otherwise Double.parseDouble throws out of this
        // method before the old marker is replaced.
        LatLng mLatLng = new LatLng(Double
                .parseDouble(lat), Double
                .parseDouble(lng));

        mMarker = (Marker) mMap.addMarker(new MarkerOptions()
                .position(mLatLng).title(markerTitle)
                .snippet(markerAlert).icon(bmp));
        // Uses zoomIndex so the camera keeps the user's zoom while it recentres on the new point.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                mLatLng, zoomIndex));

        return mMarker;
    }

    public void refreshUI() {
        // With RELATIVE_TO_SELF, an x of -1 places the panel one full panel width to the left of
        // its own position. Showing it slides from -1 to 0 over 500 ms; hiding it slides from 0 to
        // -1.
        if (!gpslistStatus) {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            anim.setDuration(500);
            gpsBox.startAnimation(anim);
            gpsBox.setVisibility(View.VISIBLE);
            gpslistStatus = true;

        } else {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            anim.setDuration(500);
            gpsBox.startAnimation(anim);
            gpsBox.setVisibility(View.GONE);
            gpslistStatus = false;
            gpslistStatusFlag = false;

        }
    }

    public void onClick(View v) {
        // Buttons are matched by identity against the views found in onCreate.
        if (v.equals(topLeftBtn)) {
            refreshUI();
        } else if (v.equals(toprightButton2)) {
            Intent intent = new Intent(this,
                    UserinfoActivity.class);
            // The long id is narrowed to int and sent under the key "gps".
            intent.putExtra("gps", (int) id);
            startActivity(intent);
        }
        else if (v.equals(toprightButton)) {
        	Intent intent2 = new Intent(mContext, SmsConsoleActivity.class);
            intent2.putExtra("id", (int) id);
            Log.i("mc8", id + "id");

            // Position extras are added only when a position is known, so the console screen
            // receives none while lat or lng is empty.
            if ((lat != null && !lat.equals(""))
                    && (lng != null && !lng.equals(""))) {
            	intent2.putExtra("lat", lat);
            	intent2.putExtra("lng", lng);
            	intent2.putExtra("address", address);
            	intent2.putExtra("time", time);
            }
            startActivity(intent2);
            Log.i("mc8", id + "send");

        } else if (v.equals(titlebt)) {
            // Reloads the tracker; if its row no longer exists, nothing opens.
            gpsInfo = DataSupport.find(GpsInfo.class, id);
            if (gpsInfo != null) {
                Intent intent = new Intent(mContext, SmsInfoActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("address", address);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("speed", speed);
                Log.i("mc8", "tel:" + tel);

                Log.i("mc8", id + "id");

                startActivity(intent);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("mc28", "aaaaaaaaaaaaaaaaaaaaaaaa");
        id = intent.getLongExtra("gpsInfo", -1);
        alarm_code = intent.getStringExtra("alarm_code");
        alarm_time = intent.getStringExtra("alarm_time");
        GetFromControl = intent.getBooleanExtra("GetFromControl", false);
        gpsBox.setVisibility(View.GONE);
        exlistview.setAdapter(adapter);
        gpsBox.setVisibility(View.GONE);
        gpslistStatus = false;
        IsNotFindSms = true;
        Log.i("mc8", id + "idgetget");
        // If find yields no tracker, reading its name throws; the catch swallows it and the rest
        // is skipped, so the map keeps the previous tracker's state.
        try {
            gpsInfo = DataSupport.find(GpsInfo.class, id);
            titlebt.setText(gpsInfo.getGpsName());
            if (gpsInfo.getIsUseCard2() != null
                    && gpsInfo.getIsUseCard2().equals("2")) {
                tel = gpsInfo.getTel2();
            } else {
                tel = gpsInfo.getTel1();
            }
            gpsState4 = DataSupport.find(GpsState4.class, id);
            if (gpsState4 != null) {
                getStockadePoint = gpsState4.getStockadePoint();
                getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
                Log.i("mc8", "aaagetStockadePoint:" + getStockadePoint);

            } else {
                // Empty strings make drawYwZl remove the previous tracker's overlays without
                // drawing new ones.
                getStockadePoint = "";
                getMoveAlarmCircle = "";
            }
            drawYwZl();
            Log.i("mc8", "tel:" + tel);
            getSmsInfoFromPhone();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in the reverse order of setup: the timer, the SMS observer, the receiver,
        // then the collector entry.
        stopTimer();
        getContentResolver().unregisterContentObserver(smsObserver);
        unregisterReceiver(mUCBroadcastReceiver);
        ActivityCollector.removeActivity(this);
    }

    protected void onResume() {
        super.onResume();

        // The timer runs only while the screen is resumed: it starts here and stops in onPause.
        startTimer();

        isOnTop = true;
    }

    protected void onPause() {
        super.onPause();

        stopTimer();
        isOnTop = false;
    }

    /**
     * Created on the main thread, so the timer task's messages are handled there rather than on
     * the Timer thread.
     */
    class AutoRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int status = msg.what;
            switch (status) {
                case 0:
                    break;
            }
        }
    }

    /**
     * Starts the periodic refresh: first after one second, then every 30 seconds.
     */
    public void startTimer() {
            // Stopping first means repeated starts from initDate and onResume never leave two
            // timers running. A cancelled Timer cannot be scheduled again, so a new one is built
            // each time.
            stopTimer();
            timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                DebugUtil.i("RefreshData", "GpsDetail\u5237\u65b0Runnable");
                autoRefreshHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 1000, 30000);
    }

    /**
     * Stops the periodic refresh.
     */
    public void stopTimer() {
        // Before the first start timer is null; the resulting exception is caught and printed.
        try {
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the _id of the newest SMS of any sender in Cache.User.IS_SMS_ID; with no messages the
     * cached value is left as it was.
     */
    public void getSmsFromPhone() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(SMS_INBOX, null, null, null, "date desc");
        if (cur != null) {
            if (cur.moveToNext()) {
                cur.moveToFirst();
                Cache.User.IS_SMS_ID = cur.getString(cur
                        .getColumnIndex("_id"));
                Log.i("mc6", Cache.User.IS_SMS_ID);
                cur.moveToLast();
            }

            cur.close();
        }
    }

    private BroadcastReceiver mUCBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("mc8", "action:" + action);

            // The body is forwarded the same way as a search result and is parsed only if no
            // position has been taken yet.
            if (action.equals("smschange")) {
                Message msg = Message.obtain();
                msg.obj = intent.getStringExtra("sms");
                Handler.sendMessage(msg);
            } else if (action.equals("add")) {
                Log.i("mc8", "id:" + id);
                // "add" and "cancle" both reread the tracker's GpsState4 and redraw. When the row
                // is gone, the old overlays stay on the map.
                gpsState4 = DataSupport.find(GpsState4.class, id);
                if (gpsState4 != null) {
                    getStockadePoint = gpsState4.getStockadePoint();
                    getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();

                    Log.i("mc8", "bbgetStockadePoint:" + getStockadePoint);
                    drawYwZl();
                } else {
                    Log.i("mc8", "hhhhh");
                }

            } else if (action.equals("cancle")) {
                gpsState4 = DataSupport.find(GpsState4.class, id);
                if (gpsState4 != null) {
                    getStockadePoint = gpsState4.getStockadePoint();
                    getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
                    Log.i("mc8", "getStockadePoint:" + getStockadePoint);
                    drawYwZl();

                } else {
                    Log.i("mc8", "hhhhh");
                }
            } else if (action.equals("change")) {
                // Rebuilds the list adapter from the console's current lists, the same steps as in
                // onCreate.
                mGroupList = SmsConsoleActivity.getmGroupList();
                mGpsList = SmsConsoleActivity.getmGpsList();
                mChildList = SmsConsoleActivity.getChilddata(mGroupList,
                        mGpsList);
                adapter = new SmsDetailBaiduAdapter(SmsDetailActivity.this,
                        mGroupList, mChildList, loadingDialog);
                adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                exlistview.setAdapter(adapter);

            } else if (action.equals("verifty")) {
                // Same rebuild as "change", but it also closes the loading dialog and, when the
                // screen is in front, shows a toast.
                loadingDialog.dismiss();
                mGroupList = SmsConsoleActivity.getmGroupList();
                mGpsList = SmsConsoleActivity.getmGpsList();
                mChildList = SmsConsoleActivity.getChilddata(mGroupList,
                        mGpsList);
                adapter = new SmsDetailBaiduAdapter(SmsDetailActivity.this,
                        mGroupList, mChildList, loadingDialog);
                adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                exlistview.setAdapter(adapter);
                if (isOnTop) {
                    Toast.makeText(mContext, "Verify success\uff01", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        }

    };

    /**
     * Toggles the tracker list when the adapter asks for a refresh.
     */
    public RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {

        @Override
        public void refreshData() {

            // Same toggle as the top-left button.
            refreshUI();

        }
    };
    private AlertIntentUtils mAlertIntentUtils;

    /**
     * Callback the list adapter receives through setRefreshDataChangeListener.
     */
    public interface RefreshDataChangeListener {
        void refreshData();
    }

    /**
     * Lowercases uppercase letters one at a time with Character.toLowerCase, which ignores the
     * default locale; null yields "". For example "Lat:22.5 LON:113.9" becomes "lat:22.5
     * lon:113.9".
     */
    public static String exChange(String str) {
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
        // Opens the same SmsInfoActivity as the title button, but passes the trimmed SMS text
        // instead of speed; code is added only when it is not empty.
        Intent intent = new Intent(mContext,
                SmsInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("message", message);
        if (code != null && !code.equals("")) {
            intent.putExtra("code", code);
        }
        startActivity(intent);
    }

}
