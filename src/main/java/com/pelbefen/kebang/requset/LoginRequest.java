/*
 * Builds login and password-change commands.
 */
package com.pelbefen.kebang.requset;

import com.pelbefen.kebang.util.Cache;

/**
 * 
 * @用户登录请求
 */
public class LoginRequest extends BaseRequest{
	
	
	
	public final static String login(String UserID, String Password){
		return buildApi("Login",UserID,Password);
	}
	
	/**
	 * Here the user ID comes from Cache; both passwords come from the caller.
	 */
	public final static String changePassword(String Password,String NewPassword){
		return buildApi("ChangePassword",Cache.getUserID(),Password,NewPassword);
	}

}
