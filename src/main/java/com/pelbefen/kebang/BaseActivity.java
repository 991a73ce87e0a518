/*
 * Shared base for the app's screens. onCreate makes sure a default user row and group row exist,
 * builds a common frame (title bar, content frame, loading view), then calls the subclass hooks
 * initView, initDate and initEvents in that order. Socket requests post a what=1 message carrying
 * the packet text to TCPSocketService.sendHandler after registering a reply handler; backHandler
 * passes non-empty replies to iSocketResponse. The static fields and handlers are rebound by each
 * newly created screen, so they act through whichever activity was created last.
 */
package com.pelbefen.kebang;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.activity.kz.QqtxActivity;
import com.pelbefen.kebang.custom.AlarmActivity;
import com.pelbefen.kebang.custom.LoadingView;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.db.UserInfo;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.DebugUtil;
import com.pelbefen.kebang.util.ExitBroadcastReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.litepal.crud.DataSupport;

public abstract class BaseActivity extends Activity {

	/**
	 * Reassigned in every initBasePre, so errorHandler and alarmHandler always broadcast and start
	 * activities through the most recently created screen; it is null until the first screen is
	 * created.
	 */
	public static Context staticContext;
	
	private static AlertDialog.Builder builder;
	/**
	 * Rebuilt with the new context on each onCreate; errorHandler depends on it being set before
	 * it receives a message.
	 */
	public static AlertIntentUtils mAlertIntentUtils;
	private static MediaPlayer mMediaPlayer;
	
	public Activity mActivity;
	public Context mContext;
	
	private RelativeLayout bgRL, topBoxRL;
	private FrameLayout contentBoxFL;
	
	public ImageButton topLeftBtn, topRightBtn, topRightBtn_2;
	public ImageButton Gpsdetail_activity_update;
	public TextView topTitleTV;
	
	/**
	 * One receiver per instance: registered in onResume and unregistered in onDestroy.
	 */
	private final ExitBroadcastReceiver exitBroadcastReceiver = new ExitBroadcastReceiver();
	
	public abstract void initView();
	public abstract void initDate();
	public abstract void initEvents();
	public abstract void onClickTopLeftBtn();
	public abstract void onClickTopRightBtn();
	public abstract void iSocketResponse(String paramString);
	
	/**
	 * Static, so it holds the class name of the last created screen, not necessarily the one
	 * logging.
	 */
	public static String TAG ="";
	public static boolean ableAlarm = true;
	public LayoutInflater mInflater =null;
	public LoadingView mLoadingView = null;
	public UserInfo userInfo ;
	public GroupInfo groupinfo;
	
	/**
	 * Only what == 0 is handled: it broadcasts the alert intent built for "error_01", then
	 * broadcasts the exit action that every screen's ExitBroadcastReceiver listens for. Other what
	 * values are ignored.
	 */
	public static Handler errorHandler =  new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==0){
					Intent i = mAlertIntentUtils.getIntent("error_01",3);
					staticContext.sendBroadcast(i);
					Intent mIntent = new Intent();
					mIntent.setAction("com.pelbefen.kebang.exitapp");
					staticContext.sendBroadcast(mIntent);
				}
			}
		
	};
	
	/**
	 * Expects a Bundle string "data" holding a JSON object with an AlarmCode field; if either is
	 * missing, parsing or getAsString throws. "VR" opens QqtxActivity with the Image URL, listed
	 * codes are silently dropped, and every other code opens AlarmActivity.
	 */
	public static Handler alarmHandler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 String data=msg.getData().getString("data");
			 JsonParser jsonparer =new JsonParser();
			 JsonObject jsonparerStr=jsonparer.parse(data).getAsJsonObject();
			 String alarmCode=jsonparerStr.get("AlarmCode").getAsString();
			 Log.i("baseActivity--->alarmCode===",alarmCode);
			if(alarmCode.equals("VR")){
				  String ImageUrl=jsonparerStr.get("Image").getAsString();
				  Intent intent = new Intent(staticContext,QqtxActivity.class);
				  intent.putExtra("imgURL", ImageUrl);
				  staticContext.startActivity(intent);
			}else{
				// 以下报警代码不弹出报警界面
				if(!(alarmCode.equals("TRACKER")|alarmCode.equals("OBD")|alarmCode.equals("ACC ON")
					|alarmCode.equals("ACC OFF")|alarmCode.equals("DG")|alarmCode.equals("DZ16")
					|alarmCode.equals("EE") |alarmCode.equals("FF")|alarmCode.equals("IGNITON OFF")
					|alarmCode.equals("IGNITON ON")|alarmCode.equals("LOAD")|alarmCode.equals("LD")
							|alarmCode.equals("LG")|alarmCode.equals("NO-LOAD")|alarmCode.equals("NOSIGNAL")
								|alarmCode.equals("SERVICE")|alarmCode.equals("UT")|alarmCode.equals("WT")
									|alarmCode.equals("YT")|alarmCode.contains("RFID"))){
					
					// Reached only for codes outside the list; because the last test uses
					// contains, any code with RFID anywhere in it is also dropped. The whole JSON
					// text is passed on, not just the code.
					Intent intent = new Intent(staticContext,AlarmActivity.class);
					intent.putExtra("alarmJson", data);
					staticContext.startActivity(intent);
					
				}
			}
			
			super.handleMessage(msg);
		}
		
	};
	/** 当前GPS信息 */
	public GpsInfo gpsInfo = null;
	/********* Socket通讯******************/
	public Packet mSocketPacket = new Packet();
	/**
	 * Shared JSON helpers for subclasses parsing socket replies in iSocketResponse.
	 */
	public Gson mGson = new Gson();
	public JsonParser jsonparer =new JsonParser();
	
	/**onCreate的初始化********************************************************/
	private void initBasePre(){
		//不添加默认标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The full class name, for example com.pelbefen.kebang.activity.GpsDetailActivity when
		// that screen is created.
		TAG=this.getClass().getName().toString();
		mActivity = BaseActivity.this;
		mContext = mActivity;
		staticContext=mContext;
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMediaPlayer = MediaPlayer.create(mContext, R.raw.bj);
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		// Row id 1 is looked up; when absent, a default user is created and saved, so userInfo is
		// never null after onCreate.
		userInfo = DataSupport.find(UserInfo.class, 1);
		if(userInfo == null){
			userInfo = new UserInfo();
			userInfo.setUsername("mc");
			userInfo.setPassword("8888");
			userInfo.save();
		}
		
		// Same pattern for the group: a default group named from the console_sysb string is saved
		// when row 1 is missing.
		groupinfo = DataSupport.find(GroupInfo.class, 1);
		if(groupinfo == null ){
			groupinfo = new GroupInfo();
			groupinfo.setGroupName(getResources().getString(R.string.console_sysb));
			groupinfo.save();
		}
		
	}
	
	private void initBaseView(){
		// The base_activity layout supplies the frame; subclasses add their own content through
		// setLoadView into contentBoxFL.
		setContentView(R.layout.base_activity);
		
		bgRL = (RelativeLayout) findViewById(R.id.base_activity_bgRL);
		topBoxRL = (RelativeLayout) findViewById(R.id.base_activity_topBoxRL);
		contentBoxFL = (FrameLayout) findViewById(R.id.base_activity_contentBoxFL);
		
		topLeftBtn = (ImageButton) findViewById(R.id.base_activity_topleftBTN);
		topRightBtn = (ImageButton) findViewById(R.id.base_activity_toprightBTN);
		topRightBtn_2 = (ImageButton) findViewById(R.id.base_activity_toprightBTN_2);
		topTitleTV = (TextView) findViewById(R.id.base_activity_toptitleTV);
		mLoadingView = (LoadingView)findViewById(R.id.base_activity_loadingView);
		Gpsdetail_activity_update = (ImageButton)findViewById(R.id.Gpsdetail_activity_update);
	}
	private void initBaseDate(){
	}
	
	private void initBaseEvents(){
		// Only these two buttons are wired here; topRightBtn_2 and Gpsdetail_activity_update need
		// listeners from the subclass.
		topLeftBtn.setOnClickListener(baseOnClickListener);
		topRightBtn.setOnClickListener(baseOnClickListener);
	}
	
	private void initBaseAfter(){
		initView();
		initDate();
		initEvents();
	};
	
	private OnClickListener baseOnClickListener= new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by the clicked view, so one listener serves both title-bar buttons.
			if(v.equals(topLeftBtn)){
				onClickTopLeftBtn();
			}else if(v.equals(topRightBtn)){
				onClickTopRightBtn();
			}
		}
	};
	
	public void setLoadView(int loadLayoutResID){
		// Inflating with a null parent means the root's layout_ attributes are not applied, and
		// addView gives it default FrameLayout params.
		contentBoxFL.addView(LayoutInflater.from(this).inflate(loadLayoutResID, null));
		// The title is fixed to this text; use the other overloads for a custom title.
		topTitleTV.setText("Tracker Home");
	}
	
	public void setLoadView(int loadLayoutResID, String toptitle){
		contentBoxFL.addView(LayoutInflater.from(this).inflate(loadLayoutResID, null));
		topTitleTV.setText(toptitle);
	}
	
	public void setLoadView(int loadLayoutResID, int titleResID){
		contentBoxFL.addView(LayoutInflater.from(this).inflate(loadLayoutResID, null));
		topTitleTV.setText(getResources().getString(titleResID));
	}
	
	/**
	 * Only hides the bar; passing true does not show a bar that was hidden earlier.
	 */
	public void showTopBox(boolean show){
		if(!show){
			topBoxRL.setVisibility(View.GONE);
		}
	}
	public void changeBaseBg(int resId){
		bgRL.setBackgroundResource(resId);
	}
	
	/***********************************
	 * Base extend Method
	 * ************************************/
	/**
	 * <p>简要描述: 发送Socket数据 开启mLoadingView ,并且返回处理方法由 handler 处理
	 * @param mSocketPacket
	 */
	public void sendSocketData(final Packet mSocketPacket, final Handler mHandler) {
		// Replies go to the caller's handler instead of backHandler, so iSocketResponse is not
		// called and the caller must dismiss the loading view itself.
		mLoadingView.showLoading();

		// Set before the message is posted so the handler is in place when the service answers.
		TCPSocketService.setBackHandler(mHandler);

		Message msg = new Message();
		// what = 1 with key TCPSocketHandlerSendFlag is the send convention; replies come back as
		// what = 1 under TCPSocketHandlerBackFlag, as backHandler reads.
		msg.what = 1; // 发送数据
		Bundle bundle = new Bundle();
		bundle.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
		msg.setData(bundle);
		TCPSocketService.sendHandler.sendMessage(msg); // 向Service发送消息
	}
	
	 /**
	  * Same as sendSocketData(packet, true): loading shown, reply routed to iSocketResponse.
	  */
	 public  void sendSocketDataForISocketResponse(final Packet mSocketPacket){
	        mLoadingView.showLoading();

	        TCPSocketService.setBackHandler(backHandler);

	        Message msg = new Message();
	        msg.what = 1; // 发送数据
	        Bundle bundle = new Bundle();
	        bundle.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
	        msg.setData(bundle);
	        TCPSocketService.sendHandler.sendMessage(msg); // 向Service发送消息
	    }
	 
	 /**
	  * Body is identical to sendSocketDataForISocketResponse.
	  */
	 public  void sendSocketDataForISocketResponseByLogin(final Packet mSocketPacket){
	        mLoadingView.showLoading();

	        TCPSocketService.setBackHandler(backHandler);

	        Message msg = new Message();
	        msg.what = 1; // 发送数据
	        Bundle bundle = new Bundle();
	        bundle.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
	        msg.setData(bundle);
	        TCPSocketService.sendHandler.sendMessage(msg); // 向Service发送消息
	    }
	
	/**
	 * <p>简要描述: 发送Socket数据 开启mLoadingView 的状态,并且返回处理方法由 iSocketResponse 处理
	 * @param mSocketPacket
	 * @param isLoading 加载状态的开启和关闭
	 */
    public  void sendSocketData(final Packet mSocketPacket, boolean isLoading){
    	// With false, any loading view already shown is dismissed before the request is sent; the
    	// reply still reaches iSocketResponse.
    	if(isLoading){
    		mLoadingView.showLoading();
    	}else{
    		mLoadingView.dismissLoading();
    	}

    	TCPSocketService.setBackHandler(backHandler);

        Message msg = new Message();
        msg.what = 1; // 发送数据
        Bundle bundle = new Bundle();
        bundle.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
        msg.setData(bundle);
        TCPSocketService.sendHandler.sendMessage(msg); // 向Service发送消息
    }

    /**
	 * 处理返回的信息
	 */
	public Handler  backHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("mc8", "SocketHandler back 收到了。");
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 接收服务器信息
				/** 收到Service的数据返回 */
				String backMsgStr = msg.getData().getString("TCPSocketHandlerBackFlag");
				Log.i("mc12", "backMsgStr:" + backMsgStr);
				// A null or empty reply skips iSocketResponse and leaves the loading view showing.
				if(backMsgStr!=null && !backMsgStr.equals("")){
					iSocketResponse(backMsgStr); // 返回直接处理

					// 关闭loadingView
					mLoadingView.dismissLoading();
				}
				break;
			default:
				break;
			}
		}
	};
	/*
	 * Life Cycle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// Order matters: requestWindowFeature inside initBasePre must run before setContentView in
		// initBaseView, and the views must exist before initBaseEvents attaches listeners and
		// before the subclass hooks in initBaseAfter use them.
		initBasePre();
		initBaseView();
		initBaseDate();
		initBaseEvents();
		initBaseAfter();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Logs only when no process of this package is at foreground importance, for example when
		// the user pressed Home rather than opening another screen of the app.
		if (!isAppOnForeground()) {
			DebugUtil.i(TAG, "进入后台了");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 回到当前Activity时，注册Recevier
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbefen.kebang.exitapp");
        // From Android 13, a context-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED lets through only broadcasts from this app, such as the one
        // errorHandler sends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(exitBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(exitBroadcastReceiver, filter);
        }
        
        Cache.getUserID();
        Cache.getUserPwd();
		
        super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver was never registered, for example when the
		// screen is destroyed before its first onResume; the catch keeps onDestroy running to
		// removeActivity.
		try {
			mContext.unregisterReceiver(exitBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * 判断应用是否在前台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// Both the process name must equal the package name and its importance must be
			// IMPORTANCE_FOREGROUND.
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	public void setRefreshDataChangeListener(GpsDetailActivity.RefreshDataChangeListener mListener) {
	        mRefreshDataChangeListener = mListener;
	    }
	/**
	 * Static, so a listener set through any screen is the one seen by all screens.
	 */
	public static GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
}
