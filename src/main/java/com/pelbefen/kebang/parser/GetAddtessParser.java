/*
 * Takes the results array from a JSON reply and maps each element to a GpsAddress with the shared
 * Gson, returning them as an ArrayList.
 */
package com.pelbefen.kebang.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelbefen.kebang.vo.GpsAddress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 
 * @消息解析器
 */
public class GetAddtessParser extends BaseParser{
	
	
	public static ArrayList<GpsAddress> getAddtessList(String jsonStr){
		
		try {
						
			//解析成JsonElement后才能解析List
			JsonParser mJsonParser = new JsonParser();
			JsonElement mJsonElement = mJsonParser.parse(jsonStr);
			mJsonElement = mJsonElement.getAsJsonObject().get("results");
			
			ArrayList<GpsAddress> mAddressList = new ArrayList<GpsAddress>();
			
			Type listType = new TypeToken<LinkedList<GpsAddress>>() {
			}.getType();
			LinkedList<GpsAddress> mLlist = mGson.fromJson(mJsonElement,listType);
			for (GpsAddress vo : mLlist) {
				mAddressList.add(vo);
			}
			return mAddressList;
		} catch (JsonSyntaxException e) {
			// Malformed JSON is logged and turned into a null return rather than an empty list, so
			// callers must check for null.
			e.printStackTrace();
								
			return null;
		}
		
	}
	
	
	
}
