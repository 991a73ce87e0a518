/*
 * Builds console commands that list, add, edit and delete device groups and devices. Each command
 * name comes first, then the method's own arguments, then the user ID and password that Cache
 * returns at call time.
 */
package com.pelbefen.kebang.requset;

import com.pelbefen.kebang.util.Cache;

/**
 * 
 * @消息地图 控制台
 */
public class ConsoleRequest extends BaseRequest{

	/**
	 * Gps 设备列表
	 */
	public final static String gpsList(){
		return buildApi("GPSList",Cache.getUserID(),Cache.getUserPwd());
	}
	
	/**
	 * Gps 群组列表
	 */
	public final static String groupList(){
		return buildApi("GroupList",Cache.getUserID(),Cache.getUserPwd());
	}
	
	/**
	 * 删除群组
	 */
	public final static String delGroup(String groupID){
		return buildApi("DelGroup",groupID,Cache.getUserID(),Cache.getUserPwd());
	}
	
	
	/**
	 * 增加群组
	 */
	public final static String addGroup( String groupName){
		return buildApi("AddGroup",groupName,Cache.getUserID(),Cache.getUserPwd());
	}
	
	/**
	 * 新增设备
	 */
	public final static String addIMEI( String IMEI,String name,String type,String model,String group,String tel,String email){
		// Arguments go out in parameter order, so swapping tel and email changes what the server
		// receives in those fields.
		return buildApi("AddIMEI",IMEI,name,type,model,group,tel,email,Cache.getUserID(),Cache.getUserPwd());
	}
	
	/**
	 * 删除设备
	 */
	public final static String delIMEI( String IMEI){
		return buildApi("DelIMEI",IMEI,Cache.getUserID(),Cache.getUserPwd());
	}
	
	
	/**
	 * 编辑设备
	 */
	public final static String editIMEI(String IMEI,String name,String type,String model,String group){
		// Unlike addIMEI, editing sends no tel or email fields.
		return buildApi("EditIMEI",IMEI,name,type,model,group,Cache.getUserID(),Cache.getUserPwd());
	}
	
	
}
