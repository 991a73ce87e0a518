/*
 * Reads the SubAccountList array from a JSON reply and maps it to SubAccount objects with the
 * shared Gson, copying the LinkedList Gson builds into an ArrayList. Unlike the address and server
 * parsers, malformed input is not caught, so the exception reaches the caller.
 */
package com.pelbefen.kebang.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelbefen.kebang.vo.SubAccount;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class SubAccountParser extends BaseParser {
	
	public static ArrayList<SubAccount> getSubAccountList(String jsonStr){
		//解析成JsonElement后才能解析List
		JsonParser mJsonParser = new JsonParser();
		JsonElement mJsonElement = mJsonParser.parse(jsonStr);
		mJsonElement = mJsonElement.getAsJsonObject().get("SubAccountList");
		
		
		ArrayList<SubAccount> mList = new ArrayList<SubAccount>();
		
		Type listType = new TypeToken<LinkedList<SubAccount>>() {
		}.getType();
		LinkedList<SubAccount> mLlist = mGson.fromJson(mJsonElement,listType);
		for (SubAccount vo : mLlist) {
			mList.add(vo);
		}
		return mList;
	}
	
	

}
