/*
 * Collects fixed values used across the app in three groups. Commons holds the SharedPreferences
 * file name and the keys stored in it. BaseInfo holds the app name, the message flags and codes,
 * and the exit broadcast action. Api holds server method names and the default server endpoint.
 * BACK_MSG and SEND_MSG share the value 1, so a handler cannot tell them apart by code alone.
 * Renaming a key makes values already stored under the old key unreachable.
 */
package com.pelbefen.kebang.util;

public class Constants {
	public static class Commons{
		public final static String SHARED_PREFERENCES_NAME = "kebang_shared_preferences";
		/**
		 * Cache.getUserID and Cache.getUserPwd read the login name and password under these two
		 * keys.
		 */
		public static final String LOGIN_NAME = "login_name";
		public static final String LOGIN_PWD = "login_pwd";
		public static final String REMNAME_PWD = "remname_pwd";
		public static final String REM_IP = "rem_ip";
		public static final String REM_PORT = "rem_port";
		public static final String REM_SERVER_NAME = "rem_server_name";
		public static final String SMS_LOGIN_NAME = "sms_login_name";
		public static final String SMS_LOGIN_PWD = "sms_login_pwd";
		/**
		 * Its value "ip_port" lacks the rem_ prefix that the other REM_ keys use.
		 */
		public static final String REM_IP_PORT = "ip_port";
	}

	/* Tracker Home 配置信息 */
	public static class BaseInfo{
		// 程序名称
		public final static String APP_NAME = "Tracker Home";
		// 后台接收消息 Flag
		public final static String BACK_MSG_FLAG = "TCPSocketHandlerBackFlag";
		// 前台接收消息 Flag
		public final static String SEND_MSG_FLAG = "TCPSocketHandlerSendFlag";
		
		// 后台更新通知代码
		public final static int BACK_MSG = 1;
		// 前台更新通知代码
		public final static int SEND_MSG = 1;
		
		// SOCKET 关闭代码
		public final static int SEND_CLOSE = 2;
	
		//退出APP广播
		public final static String BROADCASE_RECEIVER_EXIT = "com.pelbefen.kebang.exitapp";

	}
	/*kebangapi 接口信息*/
	public static class Api{
		public final static String METHOD_LOGIN = "Login";
		public final static String METHOD_GROUP_LIST = "GroupList";
		public final static String METHOD_GPS_LIST = "GPSList";
		public final static String METHOD_ADD_GROUP = "AddGroup";
		public final static String METHOD_DEL_GROUP = "DelGroup";
		public final static String METHOD_EDIT_GROUP = "EditGroup";
		public final static String METHOD_ADD_IMEI = "AddIMEI";
		public final static String METHOD_DEL_IMEI = "DelIMEI";
		public final static String METHOD_EDIT_IMEI = "EditIMEI";
		public final static String METHOD_ONLINE = "Online";
		public final static String METHOD_CONTROL = "Control";
		public final static String METHOD_REPORT_HISTORY = "Report|History";
		public final static String METHOD_REPORT_REPLAY = "Report|Replay";
		public final static String METHOD_REPORT_OIL = "Report|Oil";
		public final static String METHOD_REPORT_WORKING_HOURS = "Report|WorkingHours";
		public final static String METHOD_REPORT_DISTANCE = "Report|Distance";
		public final static String METHOD_CHANGE_PASSWORD = "ChangePassword";
		public final static String METHOD_ADD_SUB_ACCOUNT = "AddSubAccount";
		public final static String METHOD_DEL_SUB_ACCOUNT = "DelSubAccount";
		public final static String METHOD_EDIT_SUB_ACCOUNT = "EditSubAccount";
		public final static String METHOD_SUB_ACCOUNT_LIST = "SubAccountList";
		public final static String METHOD_SUB_ACCOUNT_PERMISSION = "SubAccountPermission";
		public final static String METHOD_EDIT_SUB_ACCOUNT_PERMISSION = "EditSubAccountPermission";
	
		/**
		 * Fixed at compile time, unlike the entries kept under the REM_ preference keys above.
		 */
		public final static String IP_ADDRESS  = "203.0.113.10";
		public final static int IP_PORT  = 9002;
	}


}
