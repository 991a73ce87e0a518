/*
 * Holds login state in static fields shared across the process. getUserPwd and getUserID load the
 * stored password and login name from SystemSharedPreferences only while the cached field is null.
 * On later calls they return the cached value.
 */
package com.pelbefen.kebang.util;

import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;

public class Cache {

	public static class User
	{
		public static String USER_ID = null;

		public static String USER_PWD = null;
		
		public static boolean IS_SUB_ACCOUNT = false;

		public static boolean IS_GPRS_SUBMIT = false;

		public static boolean IS_CANUSE_SIM = false;
				
		public static String IS_SMS_ID = ""; //是否是短信ID
		
		public static String latString = "";
		
		public static String lngString = "";

		public static String speed = "";

		public static String address = "";

		public static String alarm_code = "";
		
		public static boolean IS_RENAME = false;
		
		public static long id;
		public static String gprsAddress;
	}
	
	public static void clearUser()
	{
	}
	/**
	 * 得到用户的登录密码
	 * @return String
	 */
	public static String getUserPwd(){

		try {
			// Once set, later changes to the stored password are not seen until USER_PWD is reset
			// to null. While it stays null, each call reads the preferences again.
			if(User.USER_PWD == null)
			{
				User.USER_PWD = new SystemSharedPreferences(BaseActivity.staticContext).getParams(Constants.Commons.LOGIN_PWD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return User.USER_PWD;
	}
	
	/**
	 * 
	 * 获取accountID
	 * @return
	 */
	public static String getUserID()
	{
		try {
			if(User.USER_ID == null)
			{
				User.USER_ID = new SystemSharedPreferences(BaseActivity.staticContext).getParams(Constants.Commons.LOGIN_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return User.USER_ID;
	}
}
