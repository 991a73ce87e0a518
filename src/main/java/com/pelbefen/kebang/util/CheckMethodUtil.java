/*
 * Tests whether a server message names a given method by comparing the characters from index 2 on,
 * which skips a two-character prefix such as {" in {"Login":...}. Each check returns false rather
 * than throwing when the message is null or too short for the substring.
 */
package com.pelbefen.kebang.util;

import android.util.Log;

public class CheckMethodUtil {

    public static boolean getResult(String method, String msg) {
        boolean flag = false;
        try {
            // Always four characters, indexes 2 to 5.
            String temp = msg.substring(2, 6);
            Log.i("mc12", "tempMethod:" + temp);
            if (temp.equals(method)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean getResultForReport(String method, String msg) {

        boolean flag = false;
        try {
            String temp2 = "Report\":\"" + method;
            // Indexes 2 to 14 are 13 characters and the prefix Report":" is 9, so only a
            // four-character method can match.
            String temp = msg.substring(2, 15);

            if (temp.equals(temp2)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static boolean getResultForLength(String method, String msg, int length) {

        boolean flag = false;
        int end = 2 + length;
        try {
            String temp = msg.substring(2, end);
            if (temp.equals(method)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 判断指令方法,
     *
     * @param method
     * @param msg
     * @return
     */
    public static boolean getResultForMethod(String method, String msg) {
        boolean flag = false;
        try {
            // Compares exactly method.length() characters. For "GPSList" against
            // {"GPSList":[...]}, this takes substring(2, 9) and matches.
            String temp = msg.substring(2, 2 + method.length());
            if (temp.equals(method)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

}
