/*
 * Keeps a TCP link to a tracking server in the background and turns its GBK-encoded byte stream
 * into whole JSON packets that it routes to the app's screens. onStartCommand drops any old
 * connection and calls initService, which reads the server address from preferences, starts the
 * connection on its own thread and sends any request already waiting in the static send buffer.
 * Incoming chunks are appended to a static receive buffer and split where packets run together as
 * "}{". backMsg then dispatches each packet by its leading key to database updates, broadcasts,
 * the alarm handler or the registered back handler. Outgoing requests and the close command arrive
 * through the static sendHandler, which shares the static connection and buffers with the service
 * instance.
 */
package com.pelbefen.kebang.net;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.db.DBManager;
import com.pelbefen.kebang.db.GprsInfo;
import com.pelbefen.kebang.db.GpsOnLineState;
import com.pelbefen.kebang.parser.ConsoleParser;
import com.pelbefen.kebang.util.DebugUtil;
import com.pelbefen.kebang.util.JsonValidator;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TCPSocketService extends Service {
	
	/**
	 * Static so that sendHandler can write to it; null means there is no connection, and
	 * initService only builds one when it is null.
	 */
	private static TCPSocketConnect connect;// 定义TCPSocketConnect，连接服务器用
	
	private Thread connectThread;// 连接线程
	
	private SystemSharedPreferences perfer;
	
	private String hostIp = "203.0.113.10";// 远程服务器IP
	
	private int hostListenningPort = 9002;// 远程服务器端口
	private static final String TAG = TCPSocketService.class.getName();
	/**
	 * Set in onStartCommand; sendHandler's close case and updateIpAndPort both use it, so they
	 * need the service to have been started.
	 */
	private static TCPSocketService mTCPSocketService;// 用于关闭服务
	private Timer timer;// 定时器
	
	private TimerTask timerTask;// 定时任务
	
	private JsonValidator mJsonValidator = new JsonValidator();// Json验证类
	
	/**
	 * Holds the latest request from sendHandler and is cleared after a write, so a request that
	 * arrived while connect was null stays here until initService sends it.
	 */
	private static String sendMsgStr = "";// 发送缓冲区
	
	/**
	 * Collects decoded chunks across tcp_receive calls until they form valid JSON; between calls
	 * it may hold a partial trailing packet.
	 */
	private static String receivedStr = "";// 接收缓冲区
	
	private static String receivedTempStr = "";// 接收缓冲区
	
	private long lastTimerTime = 0;// 上一个发送周期的最后时间
	
	private long lastTimerPeriod = 10000;// 上一个发送周期的时间间隔
	
	private String mGroupListStr = null;// 分组列表原始数据
	
	private String mGpsListStr = null;// GPS列表原始数据
	
	DBManager dbConn = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mTCPSocketService = this;// 保存Service的句柄
		DebugUtil.i(TAG, "要初始化连接服务了...");
		dbConn = DBManager.getInstance(this);
		
		// Clearing the static connection makes initService build a new one on every start command.
		// The old connection is closed and the thread reference cleared, so the new one gets its own thread.
		if (connect != null) {
			connect.disconnect();
		}
		connect = null;
		connectThread = null;
		initService();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 初始化服务
	 */
	private void initService() {
		updateIpAndPort();
		DebugUtil.i(TAG, "connect 状态=" + connect);
		if (connect == null) {
			DebugUtil.i(TAG, "开始创建接收回调了");
			connect = new TCPSocketConnect(new TCPSocketCallback() {
				@Override
				public void tcp_receive(byte[] buffer) {
					
					receivedTempStr = "";
					try {
						receivedTempStr = new String(buffer, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					receivedStr = receivedStr + receivedTempStr;// 这里是2包链接操作
					
					// A positive index means at least two packets are glued together; it is only
					// used when the whole buffer fails validation.
					int zhanBao = receivedStr.indexOf("}{");// 查找索引位置，判断是否有链接的包
					Log.i("mc9", receivedStr);
					
					// If the buffer is neither valid JSON nor contains "}{", it is kept unchanged
					// so the next chunk can complete it.
					if (mJsonValidator.validate(receivedStr)) {
						// 合法通过之后，清空接收缓冲区

						backMsg(receivedStr);
						receivedStr = "";
					}
					// 验证处理2包链接的包
					else if (zhanBao > 0) {
						// 发现正在被链接
						// 说明缓冲区有两包数据以上，重新分割数据包
						int lastZhanBao = receivedStr.lastIndexOf("}{");
						// restStr starts at the "{" after the last "}{". For example, with buffer
						// {"a":1}{"b":2}{"c" the restStr is {"c", which is invalid, so the first
						// two packets are split off and {"c" stays buffered.
						String restStr = receivedStr.substring(lastZhanBao + 1);
						if (mJsonValidator.validate(restStr)) {
							// The last packet is already complete, so the whole buffer is split
							// and nothing is carried over.
							splitJson(receivedStr);
							// 清空接收缓冲区
							receivedStr = "";
						} else {
							splitJson(receivedStr.substring(0, lastZhanBao + 1));
							receivedStr = restStr;
						}
					}
					
				}
				
				@Override
				public void tcp_disconnect() {
					DebugUtil.i(TAG, "连接中断了");
					
				}
				
				@Override
				public void tcp_connected() {
					DebugUtil.i(TAG, "练级成功了");
					
				}
				
			});
			DebugUtil
					.i(TAG, "hostIp=" + hostIp + "hostListenningPort="
							+ hostListenningPort);
			// The address must be set before the thread starts, because the thread runs connect.
			connect.setAddress(hostIp, hostListenningPort);// 设置连接地址和端口
			if (connectThread == null) {
				// connectThread was cleared in onStartCommand, so each new connection gets a new
				// thread.
				connectThread = new Thread(connect);
				connectThread.start();
			}
			// A request sent before the service started (the Login) waits in sendMsgStr.
			if (sendMsgStr != null && !sendMsgStr.equals("")) {
				try {
					connect.write(sendMsgStr.getBytes("GBK"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sendMsgStr = "";
			}
			
		}
		
	}
	
	private void splitJson(String mString) {
		// Null or blank input is ignored. A string starting with "}{" is passed whole to backMsg.
		// Otherwise "@@@" is inserted between each "}{" and the string is split there, so every
		// piece keeps its own braces.
		if (mString != null && !mString.trim().equals("")) {
			int zhanBao = mString.indexOf("}{");// 查找索引位置，判断是否有链接的包
			if (zhanBao == 0) {
				// 发现正在被链接
				backMsg(mString);
			} else {
				String[] receivedArray = mString.replaceAll("\\}\\{",
						"\\}@@@\\{").split("@@@");
				
				for (String tempStr : receivedArray) {
					backMsg(tempStr);
					try {
						// The sleep blocks the calling receive thread for 200 ms per packet, so
						// three glued packets hold it for about 600 ms.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	// 将验证通过的正确json数据包传回activity中去处理
	private synchronized void backMsg(String mString) {
		// backMsg is synchronized on the service, so it handles only one packet at a time.
		long firstReceiveTime = 0;
		
		// 获取第一个接收时间
		firstReceiveTime = System.currentTimeMillis();
		if (mString == null || mString.length() < 6) {
			return;
		}
		Log.i("mc8", mString);
		// Reads chars 2..5 as a four-letter tag, assuming the packet starts with {" followed by
		// the key. A null string or one shorter than 6 chars is ignored above.
		String receHead = mString.substring(2, 6);
		Log.i("mc8", "receHead:" + receHead);
		
		if (mString != null) {
			try {
				// getString throws JSONException when there is no RestartEngine key, and the catch
				// lets the packet fall through. When the key is present, an alert is broadcast
				// ("OK" selects the success text) and the method returns.
				JSONObject object = new JSONObject(mString);
				String RestartEngine = object.getString("RestartEngine");
				if (RestartEngine.equals("OK")) {
					sendBroadcast(BaseActivity.mAlertIntentUtils
							.getIntent("resume engine successfully"));
					return;
				} else {
					sendBroadcast(BaseActivity.mAlertIntentUtils
							.getIntent("resume engine fail"));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (mString != null) {
			try {
				// The StopEngine check works the same way, so StopEngine replies never reach the
				// "Stop" head branch below.
				JSONObject object = new JSONObject(mString);
				String StopEngine = object.getString("StopEngine");
				if (StopEngine.equals("OK")) {
					sendBroadcast(BaseActivity.mAlertIntentUtils
							.getIntent("stop engine successfully"));
					return;
				} else {
					sendBroadcast(BaseActivity.mAlertIntentUtils
							.getIntent("stop engine fail"));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Only packets that pass JsonValidator are dispatched by head.
		if (mJsonValidator.validate(mString)) {
			if (receHead.equals("IMEI")) {
				// Every IMEI-headed packet refreshes that tracker's online time before it is
				// classified as a position or an alarm.
				ConsoleChildVO TrackerVo = ConsoleParser.getGPS(mString);
				ChangeOnlineTime(TrackerVo.getIMEI());
				
				// indexOf > 0 matches "TRACKER" anywhere after the first character. Such packets
				// are broadcast only when both latitude and longitude are present.
				if (mString.indexOf("TRACKER") > 0) {
					if (TrackerVo.getLat() != null && TrackerVo.getLng() != null)
						sendTrackerChangedBroadcast(TrackerVo);
				} else {
					// Other IMEI packets are alarms keyed by AlarmCode: "OBD" goes out as an "OBD"
					// broadcast with the raw packet, a code containing "JK" shows a fixed alert,
					// and any other code is forwarded only when an alarm handler is set and alarms
					// are enabled.
					JsonParser jsonparer = new JsonParser();
					JsonObject jsonparerStr = jsonparer.parse(
							mString).getAsJsonObject();
					String alarmCode = jsonparerStr.get("AlarmCode")
							.getAsString();
					String imei = jsonparerStr.get("IMEI").getAsString();
					if (alarmCode.equalsIgnoreCase("OBD")) {
						Intent intent = new Intent("OBD");
						intent.putExtra("IMEI", imei);
						intent.putExtra("obd", mString);
						sendBroadcast(intent);
					} else if (alarmCode.contains("JK")) {
						sendBroadcast(BaseActivity.mAlertIntentUtils
								.getIntent("Speeds below 20 km / h to perform off oil"));
						
					} else {
						if (BaseActivity.alarmHandler != null
								&& BaseActivity.ableAlarm) {
							// 报警码为CC时不转发报警
							if (!alarmCode
									.equalsIgnoreCase("CC")) {
								Log.i("mc8", "alarmCode:" + alarmCode);
								sendVoChangedBroadcast(TrackerVo);
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("data", mString);// 类型
								msg.setData(b);
								// The alarm handler gets the raw packet under "data", and
								// VoChanged is broadcast beforehand.
								BaseActivity.alarmHandler.sendMessage(msg);
							}
						}
					}
					
				}
			} else if (receHead.equals("Onli")) {
				try {
					JSONObject jsonObject = new JSONObject(mString);
					String imeiString = jsonObject.getString("Online");
					Log.i("mc18", "onlineimeiString:" + imeiString);
					// The value "ok" is only an acknowledgement; any other value is taken as an
					// IMEI and its online time is refreshed.
					if (!imeiString.equalsIgnoreCase("ok")) {
						ChangeOnlineTime(imeiString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Group and GPS lists are parsed into ConsoleActivity's static lists, and the raw
				// text is kept in fields. Every packet that is neither IMEI nor Onli is then
				// passed to backHandler.
				if (receHead.equals("Grou")) {
					mGroupListStr = mString;
					ConsoleActivity.mGroupList = ConsoleParser
							.getConsoleGroupList(mString);
				} else if (receHead.equals("GPSL")) {
					ConsoleActivity.mGpsList = ConsoleParser
							.getConsoleGpsList(mString);
					mGpsListStr = mString;
				}
				backMsgSend(mString);
			}
			
			// This second head check runs for every valid packet, whichever branch above was
			// taken. "Stop" clears both the fence (dzzl) and the move state for the IMEI.
			String receHead2 = mString.substring(2, 6);
			Log.i("mc8", "receHead2:" + receHead2);
			if (receHead2.equals("Stoc")) {
				try {
					JSONObject object = new JSONObject(mString);
					String value = object.getString("Value");
					String imei = object.getString("IMEI");
					sendDZZLBroadcast(value, imei);
					Log.i("mc8", "send");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (receHead2.equals("Move")) {
				try {
					JSONObject object = new JSONObject(mString);
					String value = object.getString("Value");
					String imei = object.getString("IMEI");
					sendMoveBroadcast(value, imei);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (receHead2.equals("Stop")) {
				try {
					JSONObject object = new JSONObject(mString);
					String imei = object.getString("IMEI");
					sendStopMoveBroadcast(imei);
					sendStopDzzlBroadcast(imei);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Ten characters are read here to tell the Cancel commands apart, since their first
			// four characters are the same.
			receHead2 = mString.substring(2, 12);
			Log.i("mc8", "receHead2:" + receHead2);
			if (receHead2.equals("CancelStoc")) {
				try {
					JSONObject object = new JSONObject(mString);
					String imei = object.getString("IMEI");
					sendStopDzzlBroadcast(imei);
					Log.i("mc8", "send");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (receHead2.equals("CancelMove")) {
				try {
					JSONObject object = new JSONObject(mString);
					String imei = object.getString("IMEI");
					sendStopMoveBroadcast(imei);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	private void sendStopMoveBroadcast(String imei) {
		// Each of these helpers sends one broadcast whose action names the web command, with the
		// tracker IMEI in "imei" and, where present, the command value in "value".
		Intent intent = new Intent("stopmove_web");
		intent.putExtra("imei", imei);
		sendBroadcast(intent);
	}
	
	private void sendStopDzzlBroadcast(String imei) {
		Intent intent = new Intent("stopdzzl_web");
		intent.putExtra("imei", imei);
		sendBroadcast(intent);
	}
	
	private void sendDZZLBroadcast(String value, String imei) {
		Intent intent = new Intent("dzzl_web");
		intent.putExtra("value", value);
		intent.putExtra("imei", imei);
		sendBroadcast(intent);
	}
	
	private void sendMoveBroadcast(String value, String imei) {
		Intent intent = new Intent("move_web");
		intent.putExtra("value", value);
		intent.putExtra("imei", imei);
		sendBroadcast(intent);
	}
	
	private void ChangeOnlineTime(String imeiString) {
		// If the LitePal query throws, the list stays empty, and a new row is saved instead of an
		// update.
		List<GpsOnLineState> query = new ArrayList<GpsOnLineState>();
		try {
			query = DataSupport.where("IMEI = ?", imeiString).find(
					GpsOnLineState.class);
		} catch (Exception e) {
			Log.i("mc8", "jjjjjjjj");
		}
		// The timestamp is the current local time formatted as yyyy-MM-dd HH:mm:ss, for example
		// 2020-01-02 03:04:05.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		
		// Only the first row matching the IMEI is updated. OnlineChanged is broadcast whether a
		// row was updated or inserted.
		if (query.size() > 0) {
			GpsOnLineState gpsOnLineState = query.get(0);
			Log.i("mc18", "imeiString:" + imeiString);
			Log.i("mc18", "str:" + str);
			Log.i("mc18", "jjjjjjjj");
			gpsOnLineState.setLastOnlineTime(str);
			gpsOnLineState.update(gpsOnLineState.getId());
		} else {
			GpsOnLineState gpsOnLineState = new GpsOnLineState();
			Log.i("mc18", "imeiString:" + imeiString);
			Log.i("mc18", "str:" + str);
			gpsOnLineState.setIMEI(imeiString);
			gpsOnLineState.setLastOnlineTime(str);
			gpsOnLineState.save();
		}
		
		sendOnlineChangedBroadcast();
	}
	
	private void sendTrackerChangedBroadcast(ConsoleChildVO vo) {
		// The VO itself goes in the "newvo" extra; the VoChanged and newvo broadcasts below carry
		// it the same way.
		Intent intent = new Intent("TrackerChanged");
		intent.putExtra("newvo", vo);
		sendBroadcast(intent);
	}
	
	private void sendVoChangedBroadcast(ConsoleChildVO vo) {
		Intent intent = new Intent("VoChanged");
		intent.putExtra("newvo", vo);
		sendBroadcast(intent);
	}
	
	private void sendOnlineChangedBroadcast() {
		Intent intent = new Intent("OnlineChanged");
		sendBroadcast(intent);
	}
	
	private void sendNewVoBroadcast(ConsoleChildVO vo) {
		Intent intent = new Intent("newvo");
		intent.putExtra("newvo", vo);
		sendBroadcast(intent);
	}
	
	/**
	 * 添加到数据库
	 */
	private void addtosql(ConsoleChildVO consoleChildVO) {
		
		// Copies every field of the VO into a new GprsInfo and saves it as a new row, without
		// first looking up an existing row for the IMEI.
		GprsInfo gprsInfo = new GprsInfo();
		gprsInfo.setIMEI(consoleChildVO.getIMEI());
		gprsInfo.setType(consoleChildVO.getType());
		gprsInfo.setModel(consoleChildVO.getModel());
		gprsInfo.setGpsGroup(consoleChildVO.getGroup());
		gprsInfo.setTEL(consoleChildVO.getTEL());
		gprsInfo.setEmail(consoleChildVO.getEmail());
		gprsInfo.setLat(consoleChildVO.getLat());
		gprsInfo.setLng(consoleChildVO.getLng());
		gprsInfo.setSpeed(consoleChildVO.getSpeed());
		gprsInfo.setDirection(consoleChildVO.getDirection());
		gprsInfo.setAltitude(consoleChildVO.getAltitude());
		gprsInfo.setOil(consoleChildVO.getOil());
		gprsInfo.setOil2(consoleChildVO.getOil2());
		gprsInfo.setLBS(consoleChildVO.getLBS());
		gprsInfo.setAccStatus(consoleChildVO.getAccStatus());
		gprsInfo.setDoorStatus(consoleChildVO.getDoorStatus());
		gprsInfo.setStockadePoint(consoleChildVO.getStockadePoint());
		gprsInfo.setMoveAlarmCircle(consoleChildVO.getMoveAlarmCircle());
		gprsInfo.setExpiryDate(consoleChildVO.getExpiryDate());
		gprsInfo.setLastOnlineTime(consoleChildVO.getLastOnlineTime());
		gprsInfo.setDateTime(consoleChildVO.getDateTime());
		gprsInfo.setGpsAddress(consoleChildVO.getGpsAddress());
		gprsInfo.setStatus(consoleChildVO.getStatus());
		gprsInfo.save();
	}
	
	/**
	 * socket返回的最终消息，此处将其发给activity
	 */
	private void backMsgSend(String mString) {
				
		// With no handler registered, the message is dropped.
		if (backHandler != null) {
			Message msg = new Message();
			// The receiver reads the packet under "TCPSocketHandlerBackFlag" with what = 1.
			msg.what = 1;// 类型
			
			Bundle b = new Bundle();
			b.putString("TCPSocketHandlerBackFlag", mString);// 类型
			msg.setData(b);
			backHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Only one receiver exists at a time, and each call to setBackHandler replaces the previous
	 * one.
	 */
	private static Handler backHandler;
	
	public static void setBackHandler(Handler backHandler) {
		TCPSocketService.backHandler = backHandler;
	}
	
	/**
	 * Senders use what = 1 to write the text under "TCPSocketHandlerSendFlag", and what = 2 to
	 * disconnect and stop the service.
	 */
	public static Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("mc", "SocketHandler send 收到了。");
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:// 发送
				sendMsgStr = msg.getData().getString(
						"TCPSocketHandlerSendFlag");
				Log.i("mc5", "接收到的sendMsgStr=" + sendMsgStr);
				// When connect is null, the request stays in sendMsgStr, and initService sends it
				// once the connection is built.
				if (sendMsgStr != null && !sendMsgStr.equals("")) {
					if (connect != null)
					{
						try {
							connect.write(sendMsgStr.getBytes("GBK"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						sendMsgStr = "";
					}
				}
				
				break;
			case 2:// 关闭
				DebugUtil.i(TAG, "SEND_CLOSE 收到了。");
				if (connect != null) {
					connect.disconnect();// 先主动断开连接，然后停止服务自身
					// stopSelf leads to onDestroy, which disconnects again and clears connect.
					mTCPSocketService.stopSelf();
				}
				break;
			
			}
		}
	};
	
	/**
	 * 更换IP地址
	 */
	public void updateIpAndPort() {
		perfer = new SystemSharedPreferences(mTCPSocketService);
		String tempHostIp = null;
		int tempHostListenningPort = 0;
		try {
			tempHostIp = perfer.getParams("rem_ip");
			// An empty rem_port is read as 0. Any exception leaves the temporary values at null or
			// 0, which selects the defaults below.
			tempHostListenningPort = Integer.parseInt(perfer.getParams(
					"rem_port").equals("") ? "0" : perfer
					.getParams("rem_port"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The stored address is used only when the IP is non-empty and the port is non-zero;
			// otherwise both fall back to the defaults together.
			if (tempHostIp != null && !tempHostIp.equals("")
					&& tempHostListenningPort != 0) {
				hostIp = tempHostIp;
				hostListenningPort = tempHostListenningPort;
				
			} else {
				hostIp = "203.0.113.10";
				hostListenningPort = 9002;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		if (connect != null) {
			connect.disconnect();
			// Clearing connect means the next start command builds a new connection.
			connect = null;
		}
		stopTimer();
		super.onDestroy();
	}
	
	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		try {
			// Any exception from cancel is printed and ignored, so onDestroy still reaches
			// super.onDestroy.
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 父节点和孩子节点，返回子节点列表上的数据信息
	 * 
	 * @param groupList
	 *            父节点列表
	 * @param gpsList
	 *            孩子列表
	 * @return 一个大集合中包含若干个孩子集合
	 */
	private synchronized List<List<ConsoleChildVO>> getChildData(
			List<ConsoleGroupVO> groupList, List<ConsoleChildVO> gpsList) {
		// Builds one child list per group. Group index 0 receives every tracker, and every other
		// group receives the trackers whose group equals its group ID. For example, groups [All,
		// G1, G2] with trackers A in G1 and B in G2 give [[A,B],[A],[B]]. A null list or an empty
		// group list gives an empty result.
		List<List<ConsoleChildVO>> childListList = new ArrayList<List<ConsoleChildVO>>();
		if (gpsList != null && groupList != null
				&& groupList.size() != 0 && groupList != null) {
			for (int i = 0; i < groupList.size(); i++) {
				List<ConsoleChildVO> childList = new ArrayList<ConsoleChildVO>();
				for (int j = 0; j < gpsList.size(); j++) {
					ConsoleChildVO vo = gpsList.get(j);
					if (i == 0) {
						childList.add(vo);
					} else {
						if (vo.getGroup().equals(
								groupList.get(i).getGroupID())) {
							childList.add(vo);
						}
					}
				}
				childListList.add(childList);
			}
		}
		return childListList;
	}
	
}
