/*
 * Maps a whole login reply onto Login with the shared Gson.
 */
package com.pelbefen.kebang.parser;

import com.pelbefen.kebang.vo.Login;

/**
 * 
 * @消息解析器
 */
public class LoginParser extends BaseParser{
	
	public static Login getLogin(String jsonStr){
	
		Login login = mGson.fromJson(jsonStr, Login.class);
		
		return login;

	}
	

}
