/*
 * Maps a raw alarm code string to an AlarmCodeVO for display. searchAlarmCode first tests for a
 * few keywords that carry a parameter in parentheses, and for these it builds a fresh VO whose
 * text comes from that parameter. Any other code is looked up case-insensitively in a table that
 * initAlarmCode rebuilds from string resources on every search. The table and both filter lists
 * are static, so every caller in the process shares them.
 */
package com.pelbefen.kebang.util;

import android.content.res.Resources;
import android.util.Log;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.vo.AlarmCodeVO;

import java.util.ArrayList;

/**
 * 告警代码工具类
 */
public class AlarmCodeUtil {

    public static ArrayList<AlarmCodeVO> alarmIsHuLue = new ArrayList<AlarmCodeVO>();//告警过滤的告警代码
    public static ArrayList<SmsAlarmVO> smsAlarmIsHuLue = new ArrayList<SmsAlarmVO>();//短信告警过滤

    /**
     * Reassigned to a new list on each initAlarmCode call, so table entries returned by an earlier
     * search are not the objects a later search returns.
     */
    private static ArrayList<AlarmCodeVO> alarmCodeList;

    /**
     * Order of the checks matters: contains() matches anywhere in the code, so a code holding both
     * "IN" and "OUT" is always taken as IN, and any code containing "in" and "(" (e.g. "LOW BATTERY" does
     * not, but "WORK NOTIFY" does not either) is caught before the table lookup. Returns null when
     * nothing matches.
     */
    public static AlarmCodeVO searchAlarmCode(String arlarmCode) {
        // Rebuilding on each call reads the strings from the current resources, at the cost of one
        // resource read per entry on every search.
        initAlarmCode();
        AlarmCodeVO alarmCodeVO = null;
        // The input must not be null. The single | evaluates both contains() calls, unlike ||, but
        // gives the same result here. The keyword may sit anywhere in the code, so "NO SERVICE"
        // also becomes SERVICE.
        if (arlarmCode.contains("SERVICE") | arlarmCode.contains("service")) {
            alarmCodeVO = new AlarmCodeVO();
            alarmCodeVO.setAlarmCode("SERVICE");
            alarmCodeVO.setDescription("Maintenance Alert");
        } else if (arlarmCode.contains("DTC") | arlarmCode.contains("dtc")) {
            Log.i("mc8", "otc");
            alarmCodeVO = new AlarmCodeVO();
            alarmCodeVO.setAlarmCode("DTC");
            // Takes the text between the first "(" and the next ")", so "DTC(P0301)" gives
            // "DTC:P0301". A "(" must be present for split(...)[1] to exist.
            alarmCodeVO.setDescription("DTC:" + arlarmCode.split("\\(")[1].split("\\)")[0]);
            Log.i("mc8", arlarmCode.split("\\(")[1].split("\\)")[0]);
        } else if (arlarmCode.contains("IN") | arlarmCode.contains("in") && arlarmCode.contains("(")) {
            alarmCodeVO = new AlarmCodeVO();
            alarmCodeVO.setAlarmCode("IN");
            alarmCodeVO.setDescription("Area In（" + arlarmCode.split("\\(")[1].split("\\)")[0] + "）");
        } else if (arlarmCode.contains("OUT") | arlarmCode.contains("out") && arlarmCode.contains("(")) {
            alarmCodeVO = new AlarmCodeVO();
            alarmCodeVO.setAlarmCode("OUT");
            alarmCodeVO.setDescription("Area Out（" + arlarmCode.split("\\(")[1].split("\\)")[0] + "）");
        } else {
            // Exact match ignoring case only: "low battery" finds the LOW BATTERY entry. A code
            // that matches no entry leaves the result null.
            for (AlarmCodeVO vo : alarmCodeList) {
                if (vo.getAlarmCode().equalsIgnoreCase(arlarmCode)) {
                    alarmCodeVO = vo;
                    alarmCodeVO.setDescription(alarmCodeVO.getDescription());
                    break;
                }
            }
        }
        return alarmCodeVO;
    }

    /**
     * Entries whose codes contain DTC/SERVICE substrings are never reached through
     * searchAlertCode's table branch, since the earlier checks take them first; IN/OUT
     * substrings are taken first only when the code also contains "(".
     */
    private static void initAlarmCode() {
        // BaseActivity.staticContext must be set before the first search, since the resources come
        // from it.
        Resources mRes = BaseActivity.staticContext.getResources();
        alarmCodeList = new ArrayList<AlarmCodeVO>();
        alarmCodeList.add(new AlarmCodeVO("AC", mRes.getString(R.string.alarm_code_AC), true, true));
        alarmCodeList.add(new AlarmCodeVO("AC ALARM", mRes.getString(R.string.alarm_code_ACALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("ACC", mRes.getString(R.string.alarm_code_ACC), true, true));
        alarmCodeList.add(new AlarmCodeVO("ACC ALARM", mRes.getString(R.string.alarm_code_ACCALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("ACCIDENT ALARM", mRes.getString(R.string.alarm_code_ACCIDENTALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("BONNET ALARM", mRes.getString(R.string.alarm_code_BONNETALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("DOOR", mRes.getString(R.string.alarm_code_DOOR), true, true));
        alarmCodeList.add(new AlarmCodeVO("DOOR ALARM", mRes.getString(R.string.alarm_code_DOORALARM), true, true));
        // The six entries DZ10, DZ14, DZ15, IT, RFID and YT pass false as the last constructor
        // argument. Every other entry passes true for both flags.
        alarmCodeList.add(new AlarmCodeVO("DZ10", mRes.getString(R.string.alarm_code_DZ10), true, false));
        alarmCodeList.add(new AlarmCodeVO("DZ14", mRes.getString(R.string.alarm_code_DZ14), true, false));
        alarmCodeList.add(new AlarmCodeVO("DZ15", mRes.getString(R.string.alarm_code_DZ15), true, false));
        alarmCodeList.add(new AlarmCodeVO("FOOTBRAKE ALARM", mRes.getString(R.string.alarm_code_FOOTBRAKEALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("HELP ME", mRes.getString(R.string.alarm_code_HELPME), true, true));
        alarmCodeList.add(new AlarmCodeVO("IN", mRes.getString(R.string.alarm_code_IN), true, true));
        alarmCodeList.add(new AlarmCodeVO("IT", mRes.getString(R.string.alarm_code_IT), true, false));
        alarmCodeList.add(new AlarmCodeVO("LOW BATTERY", mRes.getString(R.string.alarm_code_LOWBATTERY), true, true));
        alarmCodeList.add(new AlarmCodeVO("MOVE", mRes.getString(R.string.alarm_code_MOVE), true, true));
        alarmCodeList.add(new AlarmCodeVO("MOVE ALARM", mRes.getString(R.string.alarm_code_MOVEALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("NO GPS", mRes.getString(R.string.alarm_code_NOGPS), true, true));
        alarmCodeList.add(new AlarmCodeVO("OIL", mRes.getString(R.string.alarm_code_OIL), true, true));
        alarmCodeList.add(new AlarmCodeVO("OUT", mRes.getString(R.string.alarm_code_OUT), true, true));
        alarmCodeList.add(new AlarmCodeVO("RFID", mRes.getString(R.string.alarm_code_RFID), true, false));
        alarmCodeList.add(new AlarmCodeVO("SENSOR", mRes.getString(R.string.alarm_code_SENSOR), true, true));
        alarmCodeList.add(new AlarmCodeVO("SENSOR ALARM", mRes.getString(R.string.alarm_code_SENSORALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("SPEED", mRes.getString(R.string.alarm_code_SPEED), true, true));
        alarmCodeList.add(new AlarmCodeVO("SPEED ALARM", mRes.getString(R.string.alarm_code_SPEEDALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("STOCKADE", mRes.getString(R.string.alarm_code_STOCKADE), true, true));
        alarmCodeList.add(new AlarmCodeVO("STOCKADE ALARM", mRes.getString(R.string.alarm_code_STOCKADEALARM), true, true));
        alarmCodeList.add(new AlarmCodeVO("T:", mRes.getString(R.string.alarm_code_T), true, true));
        alarmCodeList.add(new AlarmCodeVO("VR", mRes.getString(R.string.alarm_code_VR), true, true));
        alarmCodeList.add(new AlarmCodeVO("YT", mRes.getString(R.string.alarm_code_YT), true, false));
        alarmCodeList.add(new AlarmCodeVO("DEEP SHOCK", mRes.getString(R.string.alarm_code_DEEPSHOCK), true, true));
        alarmCodeList.add(new AlarmCodeVO("WORK NOTIFY", mRes.getString(R.string.alarm_code_WORKNOTIFY), true, true));
    }
}
