/*
 * Carries a password-change result as a string flag which, per its field comment, holds true for
 * success or false for failure as text rather than as a boolean.
 */
package com.pelbefen.kebang.vo;

/**
 * 修改密码
 * 
 */
public class ChangePassword {
    /**
     * Ture成功/False失败
     */
	private String ChangePassword;

	public String getChangePassword() {
		return ChangePassword;
	}

	public void setChangePassword(String changePassword) {
		ChangePassword = changePassword;
	}

}
