package com.pelbefen.kebang.vo;

/**
 * 主控台 群组对象: one device group of the GroupList reply ({"GroupID":"1","GroupName":"Cars"}).
 * The client adds its own group with id "alldevice" for the list of all devices.
 */
public class ConsoleGroupVO {
	/**
	 * Field names match the JSON keys exactly, case included, because Gson maps by field name.
	 */
	private String GroupID;
	private String GroupName;

	/** Used by Gson. */
	public ConsoleGroupVO() {
	}

	/**
	 * Used for the client's own "alldevice" group.
	 */
	public ConsoleGroupVO(String groupID, String groupName) {
		GroupID = groupID;
		GroupName = groupName;
	}

	public String getGroupID() {
		return GroupID;
	}

	public String getGroupName() {
		return GroupName;
	}
}
