/*
 * Main console screen listing device groups and their GPS devices in an expandable list. On start
 * it clears the stored GPS records, then sends a group-list request over the socket. The group
 * reply triggers a GPS-list request, and the GPS reply groups devices under each group and binds
 * them to the list. The lists and the management flag are public static fields shared with other
 * classes. Dialog and adapter callbacks edit these lists in place, then rebuild the children and
 * rebind a fresh adapter.
 */
package com.pelbefen.kebang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.adapter.ConsoleAdapter;
import com.pelbefen.kebang.custom.AddDeviceDialog;
import com.pelbefen.kebang.custom.AddGroupDialog;
import com.pelbefen.kebang.db.DBManager;
import com.pelbefen.kebang.db.GprsInfo;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.parser.ConsoleParser;
import com.pelbefen.kebang.requset.ConsoleRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.util.DebugUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主页
 * 
 */

public class ConsoleActivity extends BaseActivity {
	// 标记进入是否第一次进入,true为第一次
	private boolean isFirstEnter = true;

	/**
	 * Filled from the "Grou" reply. The group at index 0 is treated as the all-devices group by
	 * getChildData.
	 */
	public static List<ConsoleGroupVO> mGroupList;
	/**
	 * Parallel to mGroupList: entry i holds the devices shown under group i. It is always rebuilt
	 * through getChildData, never edited directly.
	 */
	public static List<List<ConsoleChildVO>> mChildList;

	/**
	 * Flat device list parsed from the "GPSL" reply. It is the single source that mChildList is
	 * derived from.
	 */
	public static List<ConsoleChildVO> mGpsList;

	/**
	 * Device handed in through onNewIntent's "vo" extra and forwarded to GpsDetailActivity as
	 * "gpsvo".
	 */
	private ConsoleChildVO back_vo;

	private ConsoleAdapter adapter;

	private AutoRefreshHandler autoRefreshHandler;
	private Thread autoRefreshThread;
	/** 标记管理状态 **/
	public static boolean delStatus = false;

	private DBManager dbConn;

	private ExpandableListView exlistview;
	private ImageButton addGroupImgBtn, addShebeiImgBtn;
	private View zzhglView;

	@Override
	public void initView() {
		/** 删除保存的GprsInfo，重新接收 **/
		dbConn = DBManager.getInstance(mContext);
		// Stored GPS records are deleted before any layout work, so each entry to this screen
		// starts from an empty table.
		dbConn.open();
		dbConn.deleteGpsRecord();

		setLoadView(R.layout.console_activity, R.string.toptitle_console);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
		exlistview = (ExpandableListView) findViewById(R.id.console_activity_exlistview);
		zzhglView = mInflater.inflate(R.layout.console_activity_group_footer,
				null);
		// The footer is a clickable row wired in initEvents; it opens ZzhglActivity.
		exlistview.addFooterView(zzhglView);

		addGroupImgBtn = (ImageButton) findViewById(R.id.console_activity_addGroupImgBtn);
		addShebeiImgBtn = (ImageButton) findViewById(R.id.console_activity_addShebeiImgBtn);

	}

	@Override
	public void initDate() {
		/** 去掉指示器显示 **/
		exlistview.setGroupIndicator(null);

		// Starts the request chain; the reply arrives in iSocketResponse, which must see the group
		// list before the GPS list.
		mSocketPacket.pack(ConsoleRequest.groupList());
		sendSocketDataForISocketResponse(mSocketPacket);

	}

	@Override
	public void initEvents() {
		addGroupImgBtn.setOnClickListener(mOnClickListener);
		addShebeiImgBtn.setOnClickListener(mOnClickListener);
		zzhglView.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onClickTopLeftBtn() {
		Intent intent = new Intent(this, GpsDetailActivity.class);
		// back_vo stays null until onNewIntent sets it, so the detail screen may open with no
		// extra.
		if (back_vo != null) {
			// 发送ConsoleChildVo对象
			intent.putExtra("gpsvo", back_vo);
			Log.i("mc8", back_vo.getName() + "consend");
			Log.i("mc8", back_vo.getLat() + "consend");
			Log.i("mc8", back_vo.getLng() + "consend");
			Log.i("mc8", back_vo.getIMEI() + "consend");

		}
		startActivity(intent);

	}

	@Override
	public void onClickTopRightBtn() {
		// Sub-accounts get a broadcast alert instead of entering management mode.
		if (Cache.User.IS_SUB_ACCOUNT) {
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources()
					.getString(R.string.gpskz_zhz_no_permission)));
		} else {
			switchDelStatus();
		}
	}

	// OnClick事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same sub-account check covers all three clickable views.
			if (Cache.User.IS_SUB_ACCOUNT) {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources()
						.getString(R.string.gpskz_zhz_no_permission)));
			} else {
				if (v.equals(addGroupImgBtn)) {
					AddGroupDialog dialog = new AddGroupDialog(mContext);
					dialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
					dialog.show();
				} else if (v.equals(addShebeiImgBtn)) {
					AddDeviceDialog dialog = new AddDeviceDialog(mContext);
					dialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
					dialog.show();
				} else if (v.equals(zzhglView)) {
					startActivity(new Intent(mContext, ZzhglActivity.class));
				}
			}
		}
	};
	// 接口回调处理，刷新ConsoleActivity的数据
	private RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {
		@Override
		public void refreshData(String IMEI, String model, String type,
				String group) {
			// Expects mGpsList to be set by a GPSL reply. Only the first device with a matching
			// IMEI is updated, then children are regrouped so the device moves to its new group.
			for (int i = 0; i < mGpsList.size(); i++) {
				if (IMEI.equals(mGpsList.get(i).getIMEI())) {
					mGpsList.get(i).setModel(model);
					mGpsList.get(i).setType(type);
					mGpsList.get(i).setGroup(group);
					break;
				}
			}
			mChildList = getChildData(mGroupList, mGpsList);
			adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
			adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
			exlistview.setAdapter(adapter);
		}

		@Override
		public void refreshData(boolean isGroup, String id) {
			// Only the first match is removed. When a group is removed, its devices stay in
			// mGpsList, so they still appear under the all-devices group at index 0.
			if (isGroup) {
				// 找到要删除的组id
				for (int i = 0; i < mGroupList.size(); i++) {
					if (mGroupList.get(i).getGroupID().equals(id)) {
						mGroupList.remove(i);
						break;
					}
				}
			} else {
				// 找到要删除的gps
				for (int i = 0; i < mGpsList.size(); i++) {
					if (mGpsList.get(i).getIMEI().equals(id)) {
						mGpsList.remove(i);
						break;
					}
				}
			}
			// A new adapter takes the rebuilt mChildList; the old one still holds the old lists.
			mChildList = getChildData(mGroupList, mGpsList);
			adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
			adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
			exlistview.setAdapter(adapter);
		}

		@Override
		public void refreshData() {
			// Re-runs the same group-then-GPS chain as initDate, through sendSocketData with
			// false.
			mSocketPacket.pack(ConsoleRequest.groupList());
			sendSocketData(mSocketPacket, false);
		}
	};

	@Override
	public void iSocketResponse(String content) {
		Log.i("mc12", content);

		// Replies are told apart by their type tag, checked by CheckMethodUtil.getResult.
		if (CheckMethodUtil.getResult("Grou", content)) {
			mGroupList = ConsoleParser.getConsoleGroupList(content);
			Log.i("mc12", "mGroupList:" + mGroupList.size());
			// 请求GPS列表
			Log.i("mc12", "请求GPS列表");
			// The GPS list is requested only after groups are parsed, so getChildData has groups
			// to sort devices into.
			mSocketPacket.pack(ConsoleRequest.gpsList());
			sendSocketData(mSocketPacket, true);
		} else if (CheckMethodUtil.getResult("GPSL", content)) {
			Log.i("mc12", "gps列表获取返回");
			mGpsList = ConsoleParser.getConsoleGpsList(content);
			mChildList = getChildData(mGroupList, mGpsList);

			// getChildData never returns null, so this check mainly guards a null mGroupList.
			if (mGroupList != null && mChildList != null) {
				Log.i("mc8", "mGroupList:" + mGroupList.size());
				Log.i("mc8", "mChildList:" + mChildList.size());
				adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
				adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
				exlistview.setAdapter(adapter);

				// 自动刷新
				autoRefreshHandler = new AutoRefreshHandler();
				AutoRefreshRunnable autoRefreshRunnable = new AutoRefreshRunnable();
				autoRefreshThread = new Thread(autoRefreshRunnable);
				autoRefreshThread.start();
			}

			// GpsDetailActivity opens automatically only on the first GPS reply handled by this
			// activity instance.
			if (isFirstEnter) {
				startActivity(new Intent(mContext, GpsDetailActivity.class));
				isFirstEnter = false;
			}

		}
	}

	/*
	 * 自动刷新线程
	 */
	class AutoRefreshRunnable implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DebugUtil.i("RefreshData", "Console刷新Runnable");
		}
	}

	/**
	 * 自动刷新Handler
	 * 
	 * 
	 */
	class AutoRefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For what == 0, the adapter is rebuilt when both lists exist; otherwise the previous
			// adapter is rebound as is.
			if (msg.what == 0) {
				if (mGroupList != null && mChildList != null) {
					adapter = new ConsoleAdapter(mContext, mGroupList,
							mChildList);
				}
				adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
				exlistview.setAdapter(adapter);
				DebugUtil.i("RefreshData", "Console刷新Handler");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Exit confirmation: confirming stops the socket service and ends the process; cancelling
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(getResources().getString(R.string.comm_qrtc));
		builder.setTitle(getResources().getString(R.string.comm_ts));
		builder.setPositiveButton(getResources().getString(R.string.comm_qr),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(mContext,
								TCPSocketService.class);
						stopService(intent);

						Message msg = new Message();
						// Sends what = 2 to the service's static handler after stopService has
						// been called.
						msg.what = 2;
						TCPSocketService.sendHandler.sendMessage(msg);

						finish();
						System.exit(0);
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.comm_qx),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 切换管理状态
	 */
	private void switchDelStatus() {
		// Flips the static delStatus flag. While it is true, the detail button and both add
		// buttons are disabled, and the title icon switches.
		if (!delStatus) {
			topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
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
		// The adapter is recreated and rebound after the flag changes, so the list redraws.
		if (mGroupList != null && mChildList != null) {
			adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
		}
		// 列表数据尚未返回时没有adapter
		if (adapter != null) {
			adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
			exlistview.setAdapter(adapter);
		}
	}

	/**
	 * 得到所有孩子对象
	 * 
	 * @param groupList
	 * @param gpsList
	 * @return
	 */
	private List<List<ConsoleChildVO>> getChildData(
			List<ConsoleGroupVO> groupList, List<ConsoleChildVO> gpsList) {
		List<List<ConsoleChildVO>> childListList = new ArrayList<List<ConsoleChildVO>>();

		if (gpsList == null || groupList == null || groupList.size() == 0) {
			return childListList;
		}

		for (int i = 0; i < groupList.size(); i++) {
			List<ConsoleChildVO> childList = new ArrayList<ConsoleChildVO>();
			for (int j = 0; j < gpsList.size(); j++) {
				ConsoleChildVO vo = gpsList.get(j);
				// 这一组就是所有组
				if (i == 0) {
					childList.add(vo);
				} else {
					// 筛选在当前这一组
					if (vo.getGroup().equals(groupList.get(i).getGroupID())) {
						childList.add(vo);
					}
				}
			}
			childListList.add(childList);
		}
		return childListList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugUtil.i("RefreshData", "onResume刷新ConsoleStart");

		// The list is rebound only once a first adapter exists, meaning data has already arrived.
		if (adapter != null) {
			if (mGroupList != null && mChildList != null) {
				adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
			}
			adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
			exlistview.setAdapter(adapter);
			DebugUtil.i("RefreshData", "onResume刷新ConsoleAdapter");
		}

		try {
			// A thread is started here only when none has been created yet; later resumes reuse
			// the existing reference.
			if (autoRefreshThread == null) {
				autoRefreshThread = new Thread(new AutoRefreshRunnable());
				autoRefreshThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新数据接口回调，发send至全局后，更新ConsoleGroupList和ConsoleGPSList中的数据
	 * 
	 * 
	 */
	public interface RefreshDataChangeListener {
		/**
		 * 刷新单个GPS数据
		 * 
		 * @param IMEI
		 * @param model
		 * @param type
		 * @param group
		 */
		public void refreshData(String IMEI, String model, String type,
				String group);

		/**
		 * 删除组或Gps用此方法
		 * 
		 * @param isGroup
		 * @param id
		 */
		public void refreshData(boolean isGroup, String id);

		/**
		 * Takes no arguments and re-requests all data from the server.
		 */
		public void refreshData();
	}

	/**
	 * Copies every device field into a GprsInfo and saves it through LitePal; onNewIntent reads
	 * these rows back with DataSupport.findAll.
	 */
	private void addtosql(ConsoleChildVO Consolevo) {
		GprsInfo info=new GprsInfo();
		info.setIMEI(Consolevo.getIMEI());
		info.setName(Consolevo.getName());
		info.setType(Consolevo.getType());
		info.setModel(Consolevo.getModel());
		info.setGpsGroup(Consolevo.getGroup());
		info.setTEL(Consolevo.getTEL());
		info.setEmail(Consolevo.getEmail());
		info.setLat(Consolevo.getLat());
		info.setLng(Consolevo.getLng());
		info.setSpeed(Consolevo.getSpeed());
		info.setDirection(Consolevo.getDirection());
		info.setAltitude(Consolevo.getAltitude());
		info.setOil(Consolevo.getOil());
		info.setOil2(Consolevo.getOil2());
		info.setLBS(Consolevo.getLBS());
		info.setAccStatus(Consolevo.getAccStatus());
		info.setDoorStatus(Consolevo.getDoorStatus());
		info.setStockadePoint(Consolevo.getStockadePoint());
		info.setMoveAlarmCircle(Consolevo.getMoveAlarmCircle());
		info.setExpiryDate(Consolevo.getExpiryDate());
		info.setLastOnlineTime(Consolevo.getLastOnlineTime());
		info.setDateTime(Consolevo.getDateTime());
		info.setGpsAddress(Consolevo.getGpsAddress());
		info.setStatus(Consolevo.getStatus());
		info.save();
		Log.i("mc6", info.getLat()+"adsjdjdjdjdjdjdjdjjdjd");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("mc8", "consolestart");
		// Any exception in this block is swallowed, so onNewIntent never fails.
		try{
		List<GprsInfo> InfoList =DataSupport.findAll(GprsInfo.class);
		Log.i("mc6", InfoList.size()+"size");
		// Overwrites back_vo on every new intent. If "vo" is absent, back_vo becomes null and the
		// next log line throws into the empty catch.
		back_vo=(ConsoleChildVO)intent.getSerializableExtra("vo");
		Log.i("mc8", back_vo.getName()+"get");
		Log.i("mc8", back_vo.getLat()+"get");
		Log.i("mc8", back_vo.getLng()+"get");
		}catch(Exception e){
			
		}
	}
	
}
