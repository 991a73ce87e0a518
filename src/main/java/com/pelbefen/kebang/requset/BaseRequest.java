/*
 * Formats the command strings that the request builders send.
 */
package com.pelbefen.kebang.requset;

public class BaseRequest {
	
	
	/**
	 * 以"|"连接各参数，并以";"结尾
	 * @param strings
	 * @return
	 */
	public static String buildApi(String... strings){
		String outStr = "";
		for (String str : strings) {
			outStr = outStr + str +"|";
		}
		// Example: Login, u, p builds Login|u|p| and cutting the last bar gives Login|u|p;.
		return outStr.substring(0, outStr.length()-1)+";";
	}

}
