/*
 * Builds device control commands of the form Control|IMEI|command type, with an optional single
 * argument after it, through the two private kz overloads. Public methods only pick the command
 * type and, where needed, format that argument. Unlike the console and login requests, no user ID
 * or password is appended.
 */
package com.pelbefen.kebang.requset;

/**
 * 
 * @消息地图 控制台
 */
public class GpsKzRequest extends BaseRequest{
	
	
	/**
	 * Three-part form: trackerByTime("123","60") gives Control|123|TrackerByTime|60;.
	 */
	private static String kz( String IMEI,String cmdType,String cmd){
		return buildApi("Control",IMEI,cmdType,cmd);
	}
	
	/**
	 * Two-part form for commands with no argument; tracker("123") gives Control|123|Tracker;.
	 */
	private static String kz( String IMEI,String cmdType){
		return buildApi("Control",IMEI,cmdType);
	}
	
	
	/*1. 设备定位*/
	
	public final static String tracker(String IMEI){
		return kz(IMEI,"Tracker");
	}
	
	/*2. 设置定时上传*/
	public final static String trackerByTime(String IMEI,String Time){
		return kz(IMEI,"TrackerByTime",Time);
	}
	/*3. 设置定距上传*/
	public final static String trackerByDistance( String IMEI,String Distance){
		return kz(IMEI,"TrackerByDistance",Distance);
	}
	
	/*4. 设置位置汇报间隔*/
	public final static String terminalTime(String IMEI,String Time){
		return kz(IMEI,"TerminalTime",Time);
	}
	
	/*5. 取消定位，包括定时和定距*/
	public final static String cancelTrack(String IMEI){
		return kz(IMEI,"CancelTrack");
	}
	
	
	/*6. 设置速度*/
	/**
	 * 
	 * @param IMEI
	 * @param Speed 超速速度
	 * @return
	 */
	public final static String speed(String IMEI,String Speed){
		return kz(IMEI,"Speed",Speed);
	}
	
	/*7. 设置电子围栏（Move模式） ****/
	
	/**
	 * 
	 * @param IMEI
	 * @param lat 中心点纬度
	 * @param lng 中心点经度
	 * @param radius 半径
	 * @return
	 */
	public final static String move(String IMEI,String lat,String lng,int radius){
		// Packs the fence centre and radius into one comma-separated argument, so lat 22.5, lng
		// 114.1 and radius 200 give Control|IMEI|Move|22.5,114.1,200;. A null lat is written as
		// the text null.
		return kz(
				IMEI,
				"Move",
				new StringBuilder(String.valueOf(lat)).append(",")
									  .append(lng).append(",")
									  .append(radius)
									  .toString());
	}
	
	/*8. 取消电子围栏(Move\Stockade 模式)*/
	public final static String cancelMove( String IMEI){
		return kz(IMEI,"CancelMove");
	}
	/**
	 * 9. 设置电子围栏（Stockade）
	 * @param IMEI
	 * @param polygon
	 * @return
	 */
	public final static String stockade(String IMEI,String polygon){
		// The polygon text is inserted unchanged, so it must not contain | or ;, which buildApi
		// uses as separators.
		return kz(IMEI,"Stockade",polygon);
	}
	
	/**
	 * 10. 取消电子围栏（Stockade）
	 * @param IMEI
	 * @return
	 */
	public final static String cancelStockade( String IMEI){
		return kz(IMEI,"CancelStockade");
	}
	
	/**
	 * 11. 关闭警报
	 * @param IMEI
	 * @return
	 */
	public final static String stopAlarm(String IMEI){
		return kz(IMEI,"StopAlarm");
	}
	
	/*12. 断油电*/
	public final static String stopEngine( String IMEI){
		return kz(IMEI,"StopEngine");
	}
	/*13. 恢复供油电*/
	public final static String restartEngine( String IMEI){
		return kz(IMEI,"RestartEngine");
	}	
	/*14. 开启设防 */
	public final static String startARM( String IMEI){
		return kz(IMEI,"StartARM");
	}
	
	/*15. 撤防*/
	public final static String stopARM( String IMEI){
		return kz(IMEI,"StopARM");
	}
	
	
	/*16. 保存 GPRS 数据流量*/
	public final static String saveGPRS( String IMEI){
		return kz(IMEI,"SaveGPRS");
	}
	
	/*17. 取消保存 GPRS 数据流量*/
	public final static String closeSaveGPRS( String IMEI){
		return kz(IMEI,"CloseSaveGPRS");
	}
		
	/*18. 请求前端摄像头拍照*/
	public final static String requsetImage(String IMEI){
		return kz(IMEI,"RequestImage");
	}
	
	/*19. 关闭 OBD*/
	public final static String closeOBD( String IMEI){
		// The device receives the code OBD1, not the method name; the next two methods send OBD2
		// and OBD3 in the same way.
		return kz(IMEI,"OBD1");
	}
	
	/*20. 开启 OBD，实时 OBD 数据*/
	public final static String mulOBD( String IMEI){
		return kz(IMEI,"OBD2");
	}
	
	/*21. 单次 OBD 数据*/
	public final static String onceOBD( String IMEI){
		return kz(IMEI,"OBD3");
	}
	
	/*22. 请求震动*/
	public final static String Vibration( String IMEI){
		return kz(IMEI,"Vibration");
	}
	
	/*23. 取消震动*/
	public final static String CancelVibration( String IMEI){
		return kz(IMEI,"CancelVibration");
	}
	
	/*24. 发送短信*/
	public final static String SMS( String IMEI){
		return kz(IMEI,"SMS");
	}
	
	/*25. 请求数据上传*/
	public final static String uploadData( String IMEI,String Count){
		// Count is passed through as the only argument after UploadData, unchecked.
		return kz(IMEI,"UploadData",Count);
	}
	
	/*26. 取消数据上传*/
	public final static String cancelUpload( String IMEI){
		return kz(IMEI,"CancelUpload");
	}
	
	/*27. 远程点火*/
	public final static String remoteStart( String IMEI){
		return kz(IMEI,"RemoteStart");
	}	
	
}
