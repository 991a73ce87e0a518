/*
 * Shows the device groups and their devices from the LitePal database in an expandable list.
 * Whenever the data may have changed, it rebuilds the group list, the device list and a fresh
 * SmsConsoleAdapter. That happens when the add dialogs or the adapter call the RefreshListener,
 * when a "verifty" broadcast arrives, when a new intent is delivered, and when delete mode is
 * toggled. getChilddata pairs each group with its devices. onNewIntent keeps a device id and
 * location handed back, which the top-left button forwards to SmsDetailActivity.
 */
package com.pelbefen.kebang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.SmsConsoleAdapter;
import com.pelbefen.kebang.custom.AddGroupDialog;
import com.pelbefen.kebang.custom.LoadingDialog;
import com.pelbefen.kebang.custom.SmsAddDeviceDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主页面
 *
 */
public class SmsConsoleActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView exlistview;
    private boolean isFirstEnter = true;
    public List<GroupInfo> mGroupList;
    public List<GpsInfo> mGpsList;
    public List<List<GpsInfo>> mChildList;

    private ImageButton addShebeiImgBtn;
    private ImageButton addGroupImgBtn;

    private SmsConsoleAdapter adapter;
    /**
     * Public and static so other classes can read whether delete mode is on; onStop clears it when
     * the screen leaves the foreground.
     */
    public static boolean delStatus = false;
    private LoadingDialog loadingDialog;
    /**
     * True between onResume and onPause; it gates the success toast so the toast is only shown
     * while this screen is visible.
     */
    private boolean isOnTop = true;

    @Override
    public void initView() {
        setLoadView(R.layout.console_activity, R.string.toptitle_console);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
        exlistview = (ExpandableListView) findViewById(R.id.console_activity_exlistview);
        addGroupImgBtn = (ImageButton) findViewById(R.id.console_activity_addGroupImgBtn);
        addShebeiImgBtn = (ImageButton) findViewById(R.id.console_activity_addShebeiImgBtn);

    }

    @Override
    public void initDate() {
        // The receiver is registered before the lists are built and is unregistered in onDestroy.
        registerBoradcastReceiver();
        loadingDialog = new LoadingDialog(this);
        mGroupList = getmGroupList();
        mGpsList = getmGpsList();
        // Each entry of mChildList is the device list for the group at the same index in
        // mGroupList.
        mChildList = getChilddata(mGroupList, mGpsList);
        adapter = new SmsConsoleAdapter(mContext, mGroupList, mChildList, loadingDialog);
        exlistview.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        adapter.setRefreshListener(mRefreshListener);
        addGroupImgBtn.setOnClickListener(this);
        addShebeiImgBtn.setOnClickListener(this);
    }

    @Override
    public void iSocketResponse(String responseStr) {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(addGroupImgBtn)) {
            AddGroupDialog dialog = new AddGroupDialog(mContext);
            dialog.setRefreshListener(mRefreshListener);
            dialog.show();
        } else if (v.equals(addShebeiImgBtn)) {
            SmsAddDeviceDialog dialog = new SmsAddDeviceDialog(mContext);
            dialog.setRefreshListener(mRefreshListener);
            dialog.show();
        }
    }

    /**
     * Callback handed to the adapter and to the add dialogs so they can ask this screen to reload
     * after changing the database.
     */
    public interface RefreshListener {
        public void refreshData();
    }

    private RefreshListener mRefreshListener = new RefreshListener() {
        public void refreshData() {
            refreshUI();
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Only the "verifty" action is registered. It dismisses the loading dialog shared with
            // the adapter, then reloads everything from the database.
            if (intent.getAction().equals("verifty")) {
                loadingDialog.dismiss();
                mGroupList = getmGroupList();
                mGpsList = getmGpsList();
                mChildList = getChilddata(mGroupList, mGpsList);
                adapter = new SmsConsoleAdapter(mContext, mGroupList, mChildList, loadingDialog);
                // A new adapter has no listener, so the listener must be set again on every
                // rebuild; initEvents sets it only on the first adapter.
                adapter.setRefreshListener(mRefreshListener);
                exlistview.setAdapter(adapter);
                if(isOnTop){
                    Toast.makeText(mContext, "Verify success！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Device data handed back through onNewIntent and kept until the top-left button forwards it
     * to the detail screen.
     */
    private String back_lat;
    private String back_lng;
    private int back_id;
    private String back_address;
    private String back_time;

    @Override
    protected void onStop() {
        super.onStop();
        delStatus = false;
    }

    public void onPause() {
        super.onPause();
        isOnTop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnTop = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        mGroupList = getmGroupList();
        mGpsList = getmGpsList();
        mChildList = getChilddata(mGroupList, mGpsList);
        adapter = new SmsConsoleAdapter(mContext, mGroupList, mChildList, loadingDialog);
        adapter.setRefreshListener(mRefreshListener);
        exlistview.setAdapter(adapter);

        Log.i("mc8", "consolestart");
        try{
            // Defaults to 0 when the extra is absent. A back_id of 0 or less means no device was
            // handed back, which onClickTopLeftBtn checks.
            back_id = intent.getIntExtra("id", 0);
            back_lat = intent.getStringExtra("lat");
            back_lng = intent.getStringExtra("lng");
            back_address = intent.getStringExtra("address");
            back_time = intent.getStringExtra("time");
            Log.i("mc8", back_id + "get");
            Log.i("mc8", back_lat + "get");
            Log.i("mc8", back_lng + "get");
        }catch (Exception e){

        }
    }

    @Override
    public void onClickTopLeftBtn() {
        Intent intent=new Intent(SmsConsoleActivity.this,SmsDetailActivity.class);
        intent.putExtra("GetFromControl",true); //点击控制台的View按钮
        // No device was handed back, so the detail screen opens with only the GetFromControl flag.
        if (back_id <= 0){
            startActivity(intent);
        }else {
            // Checks that the handed-back device still exists; if it is gone, the detail screen
            // still opens but without the gpsInfo id.
            GpsInfo gpstmp = DataSupport.find(GpsInfo.class, back_id);
            if (gpstmp != null){
                intent.putExtra("gpsInfo", (long) back_id);
                // Location extras are forwarded only when both latitude and longitude are
                // non-empty, and address and time travel only together with them.
                if (back_lat == null || back_lat.equals("") || back_lng == null || back_lng.equals("")){
                }else {
                    intent.putExtra("lat", back_lat);
                    intent.putExtra("lng", back_lng);
                    intent.putExtra("address", back_address);
                    intent.putExtra("time", back_time);
                    Log.i("mc8", back_lat + "send");
                    Log.i("mc8", back_lng + "send");
                }
                Log.i("mc8", back_id + "send2");
            }
            startActivity(intent);
        }
    }

    @Override
    public void onClickTopRightBtn() {
        switchDelStatus();
    }

    /**
     * 切换删除状态
     */
    private void switchDelStatus() {
        if (!delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
            // While delete mode is on, the view button and both add buttons are disabled; the
            // second branch re-enables them.
            topLeftBtn.setEnabled(false);
            addGroupImgBtn.setEnabled(false);
            addShebeiImgBtn.setEnabled(false);
            delStatus = true;
        } else if (delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
            topLeftBtn.setEnabled(true);
            addGroupImgBtn.setEnabled(true);
            addShebeiImgBtn.setEnabled(true);
            delStatus = false;
        }
        // Rebuilds the list so it is redrawn after the mode change.
        refreshUI();
    }

    /**
     * 获得组列表
     *
     * @return
     */
    public static List<GroupInfo> getmGroupList() {
        // Assumes at least one group exists: on an empty table, get(0) throws
        // IndexOutOfBoundsException before the list is returned.
        List<GroupInfo> groupList = DataSupport.findAll(GroupInfo.class);
        Log.i("mc", groupList.get(0).getGroupName());
        return groupList;
    }

    /**
     * gps 所有内容
     *
     * @return
     */
    public static List<GpsInfo> getmGpsList() {
        List<GpsInfo> gpsList = DataSupport.findAll(GpsInfo.class);
        // An empty device table is replaced by one placeholder whose IMEI is the text "null", so
        // callers always get a non-empty list and getChilddata can detect that there are no
        // devices.
        if (gpsList.size() <= 0) {
            // 创建一个为null的设备
            GpsInfo g = new GpsInfo();
            g.setImei("null");
            gpsList.add(g);
        }
        return gpsList;
    }

    /**
     * 设备
     *
     * @param groupInfos
     * @param gpsInfos
     * @return
     */
    public static List<List<GpsInfo>> getChilddata(List<GroupInfo> groupInfos,
                                                   List<GpsInfo> gpsInfos) {
        List<List<GpsInfo>> child = new ArrayList<List<GpsInfo>>();
        // 不为空值的时候执行
        if (!gpsInfos.get(0).getImei().equals("null")) {
            int group_len = groupInfos.size();
            int gps_len = gpsInfos.size();
            // Example: groups [G0, A, B] and devices d1(A), d2(B), d3(A) give
            // [[d1,d2,d3],[d1,d3],[d2]]. The first group gets every device, and the others match
            // by exact group name.
            for (int i = 0; i < group_len; i++) {
                List<GpsInfo> child2 = new ArrayList<GpsInfo>();
                for (int j = 0; j < gps_len; j++) {
                    GpsInfo vo = gpsInfos.get(j);
                    // 第一组显示所有设备
                    if (i == 0) {
                        child2.add(vo);
                    } else if (vo.getGroupName().equals(
                            groupInfos.get(i).getGroupName())) {
                        child2.add(vo);
                    }
                }
                child.add(child2);
            }
        }
        return child;
    }

    public void refreshUI() {
        mGroupList = getmGroupList();
        mGpsList = getmGpsList();
        mChildList = getChilddata(mGroupList, mGpsList);
        exlistview.setAdapter(adapter);
        // The adapter is rebuilt from the fresh lists and its listener is attached again.
        adapter = new SmsConsoleAdapter(mContext, mGroupList, mChildList, loadingDialog);
        adapter.setRefreshListener(mRefreshListener);
        exlistview.setAdapter(adapter);
        Log.i("mc", "123'");
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("verifty");
        // From Android 13 the flagged overload is available, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
