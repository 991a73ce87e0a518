/*
 * Turns console JSON replies into group and device value objects. Both list methods parse the
 * reply, take one named array from the top-level object as text, and let the shared Gson map it
 * into a LinkedList, which is copied into an ArrayList. A group list always starts with a local
 * all-devices entry ahead of the server's groups.
 */
package com.pelbefen.kebang.parser;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.ConsoleGroupVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @消息解析器
 */
public class ConsoleParser extends BaseParser{
	
	public static List<ConsoleGroupVO> getConsoleGroupList(String jsonStr){
		//解析成JsonElement后才能解析List
		JsonElement mJsonElement = jsonparer.parse(jsonStr);
		jsonStr = mJsonElement.getAsJsonObject().get("GroupList").toString();
		
		List<ConsoleGroupVO> mGroupList = new ArrayList<ConsoleGroupVO>();
		// Added before the server's groups so index 0 is always the all-devices entry; its label
		// comes from string resources through BaseActivity.staticContext, which must be non-null
		// here.
		mGroupList.add(new ConsoleGroupVO("alldevice", BaseActivity.staticContext.getResources().getString(R.string.console_alldevice)));
		
		// The anonymous TypeToken keeps the element type, so Gson builds ConsoleGroupVO objects
		// rather than generic maps.
		Type listType = new TypeToken<LinkedList<ConsoleGroupVO>>() {
		}.getType();
		LinkedList<ConsoleGroupVO> mlist = mGson.fromJson(jsonStr,listType);
		for (ConsoleGroupVO vo : mlist) {
			mGroupList.add(vo);
		}
		return mGroupList;
	}
	
	public static List<ConsoleChildVO> getConsoleGpsList(String jsonStr){
		//解析成JsonElement后才能解析List
		JsonElement mJsonElement = jsonparer.parse(jsonStr);
		jsonStr = mJsonElement.getAsJsonObject().get("GPSList").toString();
		
		List<ConsoleChildVO> mConsoleChildList = new ArrayList<ConsoleChildVO>();
		
		Type listType = new TypeToken<LinkedList<ConsoleChildVO>>() {
		}.getType();
		LinkedList<ConsoleChildVO> mlist = mGson.fromJson(jsonStr,listType);
		for (ConsoleChildVO vo : mlist) {
			mConsoleChildList.add(vo);
		}
		return mConsoleChildList;
	}
	
	/**
	 * A single device reply is mapped whole onto ConsoleChildVO, with no wrapping key to unwrap.
	 */
	public static ConsoleChildVO getGPS(String jsonStr){
		ConsoleChildVO mConsoleChild = mGson.fromJson(jsonStr, ConsoleChildVO.class);
		return mConsoleChild;
	}
	

}
