/*
 * A LitePal row for the local SMS-mode login, holding one username and password pair; LitePal sets
 * the id when the row is saved.
 */
package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal table holding the local SMS-mode login.
 */
public class UserInfo extends DataSupport {
	private long id;
	private String username;
	private String password;

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
