/*
 * Takes the servers array from a JSON reply and maps each element to a Server with the shared
 * Gson, returning them as an ArrayList.
 */
package com.pelbefen.kebang.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelbefen.kebang.vo.Server;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 
 * @消息解析器
 */
public class GetServerParser extends BaseParser{
	
	
	public static ArrayList<Server> getServerList(String jsonStr){
		
		try {
			
			//解析成JsonElement后才能解析List
			JsonParser mJsonParser = new JsonParser();
			JsonElement mJsonElement = mJsonParser.parse(jsonStr);
			mJsonElement = mJsonElement.getAsJsonObject().get("servers");
			
			ArrayList<Server> mServerList = new ArrayList<Server>();
			
			Type listType = new TypeToken<LinkedList<Server>>() {
			}.getType();
			LinkedList<Server> mLlist = mGson.fromJson(mJsonElement,listType);
			for (Server vo : mLlist) {
				mServerList.add(vo);
			}
			return mServerList;
		} catch (JsonSyntaxException e) {
			// Malformed JSON is logged and returned as null instead of an empty list, so callers
			// must check for null.
			e.printStackTrace();
								
			return null;
		}
		
	}
	
	
	
}
