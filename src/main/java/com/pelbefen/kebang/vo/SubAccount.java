/*
 * Holds a single sub-account name string in AccountID, read and written through one getter and
 * setter pair.
 */
package com.pelbefen.kebang.vo;

/**
 * 子账号列表
 */
public class SubAccount {
    /**
     * 子账号名称
     */
    private String AccountID;

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }
}
