/*
 * Carries a login response as three strings: a success flag and a main-account flag, both
 * true/false as text, plus a message; nothing is parsed here.
 */
package com.pelbefen.kebang.vo;

/**
 * 用户登入
 */
public class Login {
    /**
     * Ture成功/False失败
     */
	private String Login;
    /**
     * 是否为主账号Ture/False
     */
	private String MainUser;
    /**
     * 消息
     */
    private String MSG;

    public String getLogin() {
		return Login;
	}

	public void setLogin(String login) {
		Login = login;
	}

	public String getMainUser() {
		return MainUser;
	}

	public void setMainUser(String mainUser) {
		MainUser = mainUser;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}

}
