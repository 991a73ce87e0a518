package com.pelbefen.kebang.requset;

/**
 * 
 * @消息地图 控制台
 */
public class GpsTjRequest extends BaseRequest{
	
	
	
	/*1. 请求报告—加油/放油*/
	public static String oil( String IMEI,String Date,String TimeFrom,String TimeTo){
		// The command word already contains "|", so Report and Oil arrive as two fields:
		// "Report|Oil|IMEI|Date|TimeFrom|TimeTo;". The other reports follow the same layout.
		return buildApi("Report|Oil",IMEI,Date,TimeFrom,TimeTo);
	}
	
	/*2. 请求报告—里程统计 */
	public static String distance( String IMEI,String Date,String TimeFrom,String TimeTo){
		return buildApi("Report|Distance",IMEI,Date,TimeFrom,TimeTo);
	}
	
	/*3. 请求报告—工作时长*/
	public static String workingHours( String IMEI,String Date,String TimeFrom,String TimeTo){
		return buildApi("Report|WorkingHours",IMEI,Date,TimeFrom,TimeTo);
	}
	
	/*4. 请求报告—历史轨迹回放*/
	public static String replay( String IMEI,String Date,String TimeFrom,String TimeTo){
		return buildApi("Report|Replay",IMEI,Date,TimeFrom,TimeTo);
	}
	
	/*5. 请求报告—报警历史 请求 */
	/**
	 * 
	 * @param IMEI 需要请求GPS的编号
	 * @param Date 请求日期
	 * @param TimeFrom 请求日期开始时间
	 * @param TimeTo 请求日期结束时间
	 * @param Alarm 服务器接收的报警类型
	 * @param UserID 用户ID
	 * @return
	 */
	public static String history(String IMEI,String Date,String TimeFrom,String TimeTo,String Alarm,String UserID){
		// UserID is a caller argument placed after Alarm. No cached credentials are appended,
		// unlike the Console commands.
		return buildApi("Report|History",IMEI,Date,TimeFrom,TimeTo,Alarm,UserID);
	}
	
	
}
