/*
 * Pairs an alert code string with a string resource id. AlertIntentUtils scans a list of these to
 * turn a code into message text.
 */
package com.pelbefen.kebang.util;

class AlertRes {

    public AlertRes(String alertType, int alertResId) {
        this.alertType = alertType;
        this.alertResId = alertResId;
    }


    private String alertType;
    private int alertResId;


    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public int getAlertResId() {
        return alertResId;
    }

    public void setAlertResId(int alertResId) {
        this.alertResId = alertResId;
    }

}
