package com.pelbefen.kebang.util;

import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import java.util.ArrayList;

public class ConsoleChildVOUtil {

    private static ArrayList<ConsoleChildVO> consoleChildVOList;

    /**
     * Returns null when no entry has the IMEI; needs ConsoleActivity.mGpsList to be non-null.
     */
    public static ConsoleChildVO searchConsoleChildByImei(String imei) {
        initAlarmCode();
        ConsoleChildVO consoleChildVO = null;
        for (ConsoleChildVO vo : consoleChildVOList) {
            if (vo.getIMEI().equals(imei)) {
                consoleChildVO = vo;
                break;
            }
        }
        return consoleChildVO;
    }

    private static void initAlarmCode() {
        // Shares ConsoleActivity's list rather than copying it, so later changes there are seen
        // here.
        consoleChildVOList = (ArrayList) ConsoleActivity.mGpsList;
    }
}
