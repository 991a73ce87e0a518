package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal table of SMS-mode device groups; row 1 is the "all devices" group.
 */
public class GroupInfo extends DataSupport {
	/**
	 * Assigned by LitePal; there is no getter, so callers work with names and list positions.
	 */
	private long id;
	private String groupName;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
