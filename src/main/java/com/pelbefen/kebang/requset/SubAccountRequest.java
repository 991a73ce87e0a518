package com.pelbefen.kebang.requset;

import com.pelbefen.kebang.util.Cache;

public class SubAccountRequest extends BaseRequest {
	/**
	 * 子账号列表
	 */
	public static String subAccountList() {
		// All sub-account commands end with the cached user ID and password as the last two
		// fields.
		return buildApi("SubAccountList", Cache.getUserID(), Cache.getUserPwd());
	}

	/**
	 * 增加子账号
	 * 
	 * @param accountID
	 *            子账户名
	 * @param accountPassword
	 *            子账号密码
	 * @param mainAccountID
	 *            上级名称
	 */
	public static String addSubAccount(String accountID,
			String accountPassword, String mainAccountID) {
		// The new sub-account's password and mainAccountID are sent ahead of the cached
		// credentials, in that order. Values are not escaped, so "|" or ";" inside them shifts
		// fields.
		return buildApi("AddSubAccount", accountID, accountPassword,
				mainAccountID, Cache.getUserID(), Cache.getUserPwd());
	}

	/**
	 * 编辑子账号
	 * 
	 * @param accountID
	 *            账户名称
	 * @param accountPassword
	 *            账户密码
	 */
	public static String editSubAccount(String accountID,
			String accountPassword) {
		return buildApi("EditSubAccount", accountID, accountPassword,
				Cache.getUserID(), Cache.getUserPwd());
	}

	/**
	 * 删除子账号
	 * 
	 * @param accountID
	 *            账户名称
	 */
	public static String delSubAccount(String accountID) {
		return buildApi("DelSubAccount", accountID, Cache.getUserID(),
				Cache.getUserPwd());
	}

	/**
	 * 请求子账号的权限
	 * 
	 * @param accountID
	 *            账户名称
	 * @param imei
	 *            设备IMEI
	 */
	public static String subAccountPermission(String accountID, String imei) {
		// The field order is accountID, then imei, then the credentials.
		return buildApi("SubAccountPermission", accountID, imei,
				Cache.getUserID(), Cache.getUserPwd());
	}

	/**
	 * 设置子账号权限
	 * 
	 * @param accountID
	 *            账户名称
	 * @param imei
	 *            设备IMEI
	 * @param view
	 *            查看权限
	 * @param control
	 *            控制权限
	 */
	public static String editSubAccountPermission(String accountID,
			String imei, String view, String control) {
		// view and control are sent as given, in that order, between imei and the credentials.
		return buildApi("EditSubAccountPermission", accountID, imei, view,
				control, Cache.getUserID(), Cache.getUserPwd());
	}
}
