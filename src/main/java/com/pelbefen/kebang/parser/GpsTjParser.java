/*
 * Decodes report replies. Replay and report-history lists come from the Data array through the
 * shared Gson, a single report is copied field by field from named keys, and a login reply maps
 * straight onto Login. The oil list alone is parsed by hand, by splitting the raw text around the
 * "Data": key instead of using Gson.
 */
package com.pelbefen.kebang.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelbefen.kebang.vo.Login;
import com.pelbefen.kebang.vo.Oil;
import com.pelbefen.kebang.vo.Replay;
import com.pelbefen.kebang.vo.Report;
import com.pelbefen.kebang.vo.ReportHistory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @消息解析器
 */
public class GpsTjParser extends BaseParser{
	
	public static ArrayList<Replay> getReplayList(String jsonStr){
		
		//解析成JsonElement后才能解析List
		JsonParser mJsonParser = new JsonParser();
		JsonElement mJsonElement = mJsonParser.parse(jsonStr);
		mJsonElement = mJsonElement.getAsJsonObject().get("Data");
		
		ArrayList<Replay> mList = new ArrayList<Replay>();
		
		Type listType = new TypeToken<LinkedList<Replay>>() {
		}.getType();
		LinkedList<Replay> mLlist = mGson.fromJson(mJsonElement,listType);
		for (Replay vo : mLlist) {
			mList.add(vo);
		}
		return mList;
	}
	
	
	public static ArrayList<Oil> getOilList(String jsonStr){
		ArrayList<Oil> mList = null;
		// Everything after the key lands in parts[1], including the closing brace of the outer
		// object.
		String[] parts = jsonStr.split("\"Data\":");
		String[] oiltotalLine = {};
		// An empty array leaves only []} (three characters), so the check fails, mList stays null
		// and null is returned instead of an empty list.
		if(parts[1].length()>4){
			mList = new ArrayList<Oil>();
			// 去掉外层括号和引号后按对象拆分，每项为 "时:分:值"
			String temp = parts[1].substring(2, parts[1].length()-3).replaceAll("\"", "");
			 oiltotalLine = temp.split("\\},\\{");
			
			if(oiltotalLine != null && oiltotalLine.length > 0){
				
				for(String line : oiltotalLine){
					String[] co = line.split(":");
					// From 08:30:12.5 the split gives 08, 30 and 12.5, so the Oil gets time 08:30
					// and value 12.5.
					mList.add(new Oil(co[0]+":"+co[1], co[2]));
				}
				
			}
		}
		
		return mList;
	}
	
	public static Report getReport(String jsonStr){
		JsonObject jsonparerStr = jsonparer.parse(jsonStr).getAsJsonObject();
		Report mReport = new Report();
		// Each key must be present with a primitive value, or getAsString fails; no key is
		// optional.
		mReport.setReport(jsonparerStr.get("Report").getAsString());
		mReport.setIMEI(jsonparerStr.get("IMEI").getAsString());
		mReport.setDate(jsonparerStr.get("Date").getAsString());
		mReport.setTimeFrom(jsonparerStr.get("TimeFrom").getAsString());
		mReport.setTimeTo(jsonparerStr.get("TimeTo").getAsString());
		
		return mReport;
	}

	public static ArrayList<ReportHistory> getReportHistory(String jsonStr){
		//解析成JsonElement后才能解析List
		JsonParser mJsonParser = new JsonParser();
		JsonElement mJsonElement = mJsonParser.parse(jsonStr);
		mJsonElement = mJsonElement.getAsJsonObject().get("Data");
		
		ArrayList<ReportHistory> mList = new ArrayList<ReportHistory>();
		
		Type listType = new TypeToken<LinkedList<ReportHistory>>() {
		}.getType();
		LinkedList<ReportHistory> mLlist = mGson.fromJson(mJsonElement,listType);
		for (ReportHistory vo : mLlist) {
			mList.add(vo);
		}
		return mList;
	}

	/**
	 * Same mapping as LoginParser.getLogin.
	 */
	public static Login getLogin(String jsonStr){
		Login login = mGson.fromJson(jsonStr, Login.class);	
		return login;
	}
	
	

}
