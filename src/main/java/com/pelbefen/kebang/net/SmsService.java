/*
 * Android service that watches the SMS content provider and handles the String messages posted to
 * its Handler. The observer is registered in onCreate and handed this Handler, and onDestroy
 * unregisters the same observer. Case 0 splits a text from its "tel:" sender and starts an alarm
 * or position activity. Case 1 turns a semicolon-separated message into labelled text and
 * broadcasts it. In both, the sender must match a GpsInfo row by tel1 or tel2 that has a verify
 * time accepted by TimeHelper. Case 2 checks a verification reply against a checksum of the stored
 * code, then stamps the verify time, clears the code and broadcasts the result.
 */
package com.pelbefen.kebang.net;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.custom.SmsAlarmActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.SmsObserver;
import com.pelbefen.kebang.util.TimeHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Started service with no binding; all its work happens in Handler callbacks, not in
 * onStartCommand.
 */
public class SmsService extends Service {

    /**
     * Kept in a field so onDestroy can unregister the very instance that onCreate registered.
     */
    private SmsObserver smsObserver;
    /**
     * Built in onCreate and used only by case 1, to turn the labelled text into a broadcast
     * Intent.
     */
    private AlertIntentUtils mAlertIntentUtils;

    private Uri SMS_INBOX = Uri.parse("content://sms");

    private long gpsid = -1;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the service. msg.obj is cast to String in every case, so each sender must post a String.
     */
    public Handler Handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            switch (msg.what) {

                case 0:
                    // The sender number follows the "tel:" marker. For "help me tel:555" this
                    // gives sms "help me " and tel "555"; any further "tel:" part is ignored.
                    String[] smsParts = message.split("tel:");
                    if (smsParts.length < 2) {
                        break;
                    }
                    String sms = smsParts[0];
                    String tel = smsParts[1];

                    Log.i("mc9", "tel:" + tel);
                    // 查找验证过的数据。
                    Log.i("mc9", "aaa");
                    // LitePal query on either stored number; when several rows match, only the
                    // first one is used.
                    List<GpsInfo> list = DataSupport.where("tel1 = ? or tel2 = ?", tel, tel).find(GpsInfo.class);
                    if (list == null || list.isEmpty()) {
                        break;
                    }
                    GpsInfo gpsInfo = list.get(0);

                    // A null verify time means this number never passed case 2, so its texts are
                    // ignored.
                    if (gpsInfo.getLastVerifyTime() == null) {
                        // 当前为没有验证过号码
                        // 跳过
                        break;
                    }
                    // 判断手机号码的验证是否仍然有效
                    if (TimeHelper.checkLastVeritfyTime(gpsInfo.getLastVerifyTime()) == false) {
                        break;
                    }

                    // Newlines become spaces so that line-separated words split as well. b[0] is
                    // the alarm code and b[1] the next word. A lone word yields one element,
                    // because split drops trailing empty strings ("help " gives ["help"]), so the
                    // message is dropped.
                    sms = sms.replace("\n", " ");
                    String[] b = sms.split(" ");
                    if (b.length < 2) {
                        break;
                    }
                    String alarm_code = b[0];
                    String alarm_time = "";// 报警時間

                    String alarm = "";
                    // A geofence word in the second token wins over the code table. "zone1 in!"
                    // gives alarm "in(zone1)".
                    if (b[1].contains("in!")) {
                        alarm = "in(" + b[0] + ")";
                    } else if (b[1].contains("out!")) {
                        alarm = "out(" + b[0] + ")";
                    } else {
                        alarm = isAlarm(alarm_code);
                    }

                    Log.i("mc9", "alarm_code:" + alarm_code);

                    // A null alarm means isAlarm knew no such code. A first token of "vr:" and a
                    // false BaseActivity.ableAlarm both suppress the alarm screen. When the screen
                    // is shown, the break skips the position screen below.
                    if (alarm != null && !alarm_code.equals("vr:") && BaseActivity.ableAlarm) {
                        Intent intent = new Intent(SmsService.this, SmsAlarmActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only the row id is passed; the activity receives a number, not the
                        // GpsInfo object.
                        intent.putExtra("gpsInfo", list.get(0).getId());
                        Log.i("mc8", "b[1]:" + b[1]);
                        // Appends the level from the second word: "oil 35%!" gives b[1] "35%!",
                        // then "35", then "Oil alarm 35%". If b[1] is just "%", split returns an
                        // empty array, the index throws, and the plain label stays.
                        if (alarm.equals("Oil alarm")) {
                            try {
                                alarm = alarm + " " + b[1].split("%")[0] + "%";
                            } catch (Exception e) {
                            }
                        }else if (alarm.equals("DTC alarm")) {
                            // Appends the trouble code before the "!": "dtc P0420!" becomes "DTC
                            // alarm P0420".
                            try {
                                alarm = alarm + " " + b[1].split("!")[0];
                            } catch (Exception e) {
                            }
                        }

                        intent.putExtra("alarm_code", alarm);
                        // alarm_time is still the empty string here, since nothing above assigns
                        // it.
                        intent.putExtra("alarm_time", alarm_time);
                        startActivity(intent);
                        break;
                    }

                    // 显示位置
                    if (sms.length() >= 3 && sms.subSequence(0, 3).toString().contains("la")) {
                        // Reached only when no alarm screen was started. Texts whose first three
                        // characters contain "la" open the detail screen for the matched row.
                        Intent intnet = new Intent(SmsService.this, SmsDetailActivity.class);
                        Log.i("mc8", "gpsid:" + list.get(0).getId());
                        intnet.putExtra("gpsInfo", list.get(0).getId());
                        intnet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intnet);
                    }

                    break;
                // Expects "name;phone;body". Every "!" is removed first, so "Car;555;Fix ok!"
                // splits into ["Car","555","Fix ok"]. Fewer than three fields drops the message.
                case 1:// 完整短信

                    message = message.replaceAll("!", "");
                    String[] a = message.split(";");
                    if (a.length < 3) {
                        break;
                    }
                    String telstring = a[1];

                    List<GpsInfo> list2 = DataSupport.where("tel1 = ? or tel2 = ?", telstring, telstring).find(GpsInfo.class);
                    if (list2 == null || list2.isEmpty()) {
                        break;
                    }
                    GpsInfo gpsInfo2 = list2.get(0);

                    if (gpsInfo2.getLastVerifyTime() == null) {
                        // 当前为没有验证过号码
                        // 跳过
                        break;
                    }
                    // 判断手机号码的验证是否仍然有效
                    if (TimeHelper.checkLastVeritfyTime(gpsInfo2.getLastVerifyTime()) == false) {
                        break;
                    }

                    // Only a fourth field is joined back onto the body, with no separator.
                    // "A;555;x;y;z" gives body "xy", and "z" is lost.
                    if (a.length > 3) {
                        a[2] += a[3];
                    }
                    String shortSms = fullData(a[0], a[1], a[2]);

                    // The broadcast Intent comes entirely from AlertIntentUtils, built from the
                    // labelled text.
                    Intent smsIntentTemp = mAlertIntentUtils.getIntent(shortSms);

                    sendBroadcast(smsIntentTemp);
                    break;

                // Expects "<text>result<number>;<phone>". Only the phone part selects the GpsInfo
                // row.
                case 2:
                    // 检测是否是合理的验证代码
                    // 查找相应verifycode，和手机号
                    String[] verParts = message.split(";");
                    if (verParts.length < 2) {
                        break;
                    }
                    String telx = verParts[1];
                    List<GpsInfo> listGpsInfo = DataSupport.where("tel1 = ? or tel2 = ?", telx, telx).find(GpsInfo.class);
                    if (listGpsInfo == null || listGpsInfo.isEmpty()) {
                        break;
                    }
                    GpsInfo gpsInfox = listGpsInfo.get(0);
                    String verCode = gpsInfox.getVerifyCode();
                    // A null or empty stored code means no verification is pending for this
                    // number, so the reply is ignored.
                    if (verCode == null || verCode.equals("")) {
                        break;
                    }
                    int result = verifyCodeChecksum(verCode);

                    // "xresult12345;555" gives vstr "xresult12345", and the digits after "result"
                    // parse to 12345. If there is no "result" or the digits are not a number,
                    // result2 stays 0.
                    String vstr = message.split(";")[0];
                    int result2 = 0;
                    try {
                        result2 = Integer.parseInt(vstr.split("result")[1]);
                    } catch (Exception e4) {

                    }
                    // On a match, the verify time is set, so cases 0 and 1 accept this number from
                    // now on. The code is cleared, so this reply cannot verify the number a second
                    // time.
                    if (result == result2) {
                        // 设置为验证成功！
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date = df.format(new Date());

                        Log.i("mc13", "datedatedatedate:" + date);
                        // 上次验证时间
                        gpsInfox.setLastVerifyTime(date);
                        // 清空验证码
                        gpsInfox.setVerifyCode("");
                        // Saves both changed fields to the row with this id.
                        gpsInfox.update(gpsInfox.getId());

                        // 发送广播通知验证代码已经通过了。
                        Intent verIntent = new Intent("verifty");
                        verIntent.putExtra("tel", telx);
                        sendBroadcast(verIntent);
                    }

                // Case 2 has no break of its own and falls through here, which only breaks.
                default:
                    break;
            }

        }

    };

    @Override
    public void onCreate() {// 服务要创建时
        super.onCreate();
        Log.i("mc3", "onCreate() executed");
        // The observer gets this service's Handler. Handler callbacks run on this same thread, so
        // any message is handled only after onCreate returns, when mAlertIntentUtils is set.
        smsObserver = new SmsObserver(this, Handler);
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);

        Log.i("mc3", "onCreate() executed123");
        mAlertIntentUtils = new AlertIntentUtils(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("mc3", "onStartCommand() executed");
        // Returns the default result of Service; no intent data is used.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns null, so clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // 绑定
        return null;
    }

    @Override
    public void onDestroy() {
        // 销毁时候
        super.onDestroy();
        Log.i("mc3", "onDestroy() executed11111111111");
        // Unregisters the observer, so it stops reporting changes after the service is gone.
        this.getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * Needs at least six characters. The result adds three parts: products of mirrored char
     * values, the product of the three two-digit pairs, and the product of the two three-digit
     * halves. For "123456": 49*54+50*53+51*52 = 7948, plus 12*34*56 = 22848, plus 123*456 = 56088,
     * total 86884. Any exception returns the sum built so far: 0 for a code under six characters,
     * only the char term if a pair is not numeric.
     */
    private int verifyCodeChecksum(String verCode) {
        int result = 0;
        try {
            char code1 = verCode.charAt(0);
            char code2 = verCode.charAt(1);
            char code3 = verCode.charAt(2);
            char code4 = verCode.charAt(3);
            char code5 = verCode.charAt(4);
            char code6 = verCode.charAt(5);
            result = code1 * code6 + code2 * code5 + code3 * code4;

            int code12 = Integer.parseInt(verCode.substring(0, 2));
            int code34 = Integer.parseInt(verCode.substring(2, 4));
            int code56 = Integer.parseInt(verCode.substring(4, 6));
            result += code12 * code34 * code56;

            int code123 = Integer.parseInt(verCode.substring(0, 3));
            int code456 = Integer.parseInt(verCode.substring(3, 6));
            result += code123 * code456;

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Joins up to three labelled lines and leaves out any field that is null or empty.
     * ("Car","555","") gives "[ Name ]:\t\t\tCar\n[ Phone ]:\t\t\t555\n".
     */
    private String fullData(String type, String tel, String data) {
        String txt = "";

        try {
            txt += checkVo("[ Name ]:\t\t", type);
            txt += checkVo("[ Phone ]:\t\t", tel);
            txt += checkVo("[message]:\t", data);
        } catch (Exception e) {
        }

        return txt;
    }

    /**
     * Returns label, tab, value and newline, or "" for a null or empty value. A blank " " counts
     * as a value and is kept.
     */
    private String checkVo(String nameString, String voField) {
        // 检查自定义vo的属性值，是否为空
        // 注意vo的属性值 为 null、" "
        String value = "";
        value = nameString + "\t";
        if (voField != null && !voField.equals("")) {
            value += voField;
            value += "\n";
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Sends the "smschange" action with the text in the "sms" extra.
     */
    private void sendSmsChangedBroadcast(String sms) {
        // 短信列表改变后发送
        Intent intent = new Intent("smschange");
        intent.putExtra("sms", sms);
        sendBroadcast(intent);
    }

    /**
     * Returns the display label for an alarm code, or null if none matches. Case 0 reads null as
     * "not an alarm". The first group matches the whole code, ignoring case; some of these codes
     * must end in "!", as in "move!". Later tests are case-sensitive substring checks taken in
     * order, so "Oil" gives null and "oil" gives "Oil alarm". A code with "t:" in its first two
     * characters also counts as a temperature alarm.
     */
    private String isAlarm(String alarm_code) {
        String alarmtype = null;
        Log.i("mc12", "alarm_code:" + alarm_code);
        if (alarm_code.equalsIgnoreCase("low")) {// 电池电量
            alarmtype = "Low battery alarm";
        } else if (alarm_code.equalsIgnoreCase("stockade!")) {
            alarmtype = "Stockade alarm";
        } else if (alarm_code.equalsIgnoreCase("move!")) {
            alarmtype = "Move alarm";
        } else if (alarm_code.equalsIgnoreCase("speed!")) {
            alarmtype = "Overspeed alarm";
        } else if (alarm_code.equalsIgnoreCase("help")) {
            alarmtype = "SOS";
        } else if (alarm_code.equalsIgnoreCase("power")) {
            alarmtype = "Power alarm";
        } else if (alarm_code.equalsIgnoreCase("door")) {
            alarmtype = "Door alarm";
        } else if (alarm_code.equalsIgnoreCase("sensor")) {
            alarmtype = "Shock alarm";
        } else if (alarm_code.equalsIgnoreCase("acc")) {
            alarmtype = "ACC alarm";
        } else if (alarm_code.equalsIgnoreCase("no")) {
            alarmtype = "No gps";
        } else if (alarm_code.equalsIgnoreCase("foot")) {
            alarmtype = "Foot alarm";
        } else if (alarm_code.equalsIgnoreCase("bonnet")) {
            alarmtype = "Bonnet alarm";
        } else if (alarm_code.contains("oil")) {
            alarmtype = "Oil alarm";
        } else if (alarm_code.contains("accident")) {
            alarmtype = "Accident alarm";
        } else if (alarm_code.contains("temperature")) {
            alarmtype = "Temperature alarm";
        } else if (alarm_code.length() >= 2 && alarm_code.substring(0, 2).contains("t:")) {
            alarmtype = "Temperature alarm";
        } else if (alarm_code.contains("dtc")) {
            alarmtype = "DTC alarm";
        } else if (alarm_code.contains("service")) {
            alarmtype = "service!";
        }

        return alarmtype;
    }

    /**
     * Maps a whole device reply, ignoring case, to a Chinese status text. Any reply not listed
     * comes back unchanged, and the first matching branch wins.
     */
    private String Translation(String message) {
        String messageTemp = message;
        if (message.equalsIgnoreCase("begin ok")) {
            messageTemp = "初始化成功";
        } else if (message.equalsIgnoreCase("Password ok")) {
            messageTemp = "设置密码成功";
        } else if (message.equalsIgnoreCase("admin ok")) {
            messageTemp = "设置授权成功";
        } else if (message.equalsIgnoreCase("noadmin ok")) {
            messageTemp = "删除授权成功";
        } else if (message.equalsIgnoreCase("Fix ok")) {
            messageTemp = "定位成功";
        } else if (message.equalsIgnoreCase("Distance ok")) {
            messageTemp = "定位成功";
        } else if (message.equalsIgnoreCase("Nofix ok")) {
            messageTemp = "取消多次定位成功";
        } else if (message.equalsIgnoreCase("save ok")) {
            messageTemp = "存储成功";
        } else if (message.equalsIgnoreCase("clear ok")) {
            messageTemp = "清除存储数据成功";
        } else if (message.equalsIgnoreCase("load ok")) {
            messageTemp = "指定日期上传数据成功";
        } else if (message.equalsIgnoreCase("Suppress ok")) {
            messageTemp = "漂移抑制成功";
        } else if (message.equalsIgnoreCase("nosuppress ok")) {
            messageTemp = "取消漂移抑制成功";
        } else if (message.equalsIgnoreCase("tracker ok")) {
            messageTemp = "定位模式成功";
        } else if (message.equalsIgnoreCase("monitor ok")) {
            messageTemp = "监听模式成功";
        } else if (message.equalsIgnoreCase("Call ok")) {
            messageTemp = "通话模式成功";
        } else if (message.equalsIgnoreCase("Speak ok")) {
            messageTemp = "喊话模式成功";
        } else if (message.equalsIgnoreCase("help ok")) {
            messageTemp = "停止SOS成功";
        }

        else if (message.equalsIgnoreCase("Sensitivity ok")) {
            // Vibration and alarm settings; the deactivate texts report the change without the
            // word for success.
            messageTemp = "设置振动传感器灵敏度成功";
        } else if (message.equalsIgnoreCase("Shock is activated")) {
            messageTemp = "开启震动报警成功";
        } else if (message.equalsIgnoreCase("Shock is deactivated")) {
            messageTemp = "关闭震动报警";
        } else if (message.equalsIgnoreCase("silent ok")) {
            messageTemp = "静音布防成功";
        } else if (message.equalsIgnoreCase("Loud ok")) {
            messageTemp = "退出静音模式成功";
        } else if (message.equalsIgnoreCase("ACC ok")) {
            messageTemp = "开启ACC工作通知成功";
        } else if (message.equalsIgnoreCase("noACC ok")) {
            messageTemp = "关闭ACC工作通知";
        } else if (message.equalsIgnoreCase("Nooil ok")) {
            messageTemp = "取消油量报警成功";
        } else if (message.equalsIgnoreCase("Stop engine Succeed")) {
            messageTemp = "断油断电成功";
        } else if (message.equalsIgnoreCase("quickstop OK")) {
            messageTemp = "立即执行模式成功";
        } else if (message.equalsIgnoreCase("noquickstop OK")) {
            messageTemp = "延后执行模式成功";
        } else if (message.equalsIgnoreCase("Resume engine Succeed")) {
            messageTemp = "恢复油电成功";
        } else if (message.equalsIgnoreCase("Extpower on ok")) {
            messageTemp = "开启外电断电报警成功";
        } else if (message.equalsIgnoreCase("Extpower off ok")) {
            messageTemp = "关闭外电断电报警成功";
        } else if (message.equalsIgnoreCase("angle ok")) {
            messageTemp = "车辆转弯补报成功";
        } else if (message.equalsIgnoreCase("Setspeed ok")) {
            messageTemp = "车速校准成功";
        } else if (message.equalsIgnoreCase("govenor ok")) {
            messageTemp = "限速模式成功";
        } else if (message.equalsIgnoreCase("nogovenor ok")) {
            messageTemp = "取消限速模式成功";
        } else if (message.equalsIgnoreCase("Max ok")) {
            messageTemp = "设置限速成功";
        } else if (message.equalsIgnoreCase("Accident on ok")) {
            messageTemp = "开启事故报警成功";
        } else if (message.equalsIgnoreCase("accident off ok")) {
            messageTemp = "关闭事故报警成功";
        } else if (message.equalsIgnoreCase("temperature ok")) {
            messageTemp = "设置温度报警成功";
        } else if (message.equalsIgnoreCase("notemperature OK")) {
            messageTemp = "取消温度报警成功";
        } else if (message.equalsIgnoreCase("Vapor lock ok")) {
            messageTemp = "转换为气锁成功";
        } else if (message.equalsIgnoreCase("Electric lock ok")) {
            messageTemp = "转换为电锁成功";
        } else if (message.equalsIgnoreCase("cartype hand ok")) {
            messageTemp = "手动挡成功";
        } else if (message.equalsIgnoreCase("cartype auto ok")) {
            messageTemp = "自动挡成功";
        } else if (message.equalsIgnoreCase("Now start the car")) {
            messageTemp = "远程启动成功";
        } else if (message.equalsIgnoreCase("flameout ok")) {
            messageTemp = "熄火成功";
        } else if (message.equalsIgnoreCase("Stockade ok")) {
            messageTemp = "设定电子栅栏成功";
        } else if (message.equalsIgnoreCase("Nostockade ok")) {
            messageTemp = "取消电子栅栏成功";
        } else if (message.equalsIgnoreCase("area ok")) {
            messageTemp = "设置区域成功";
        } else if (message.equalsIgnoreCase("noarea ok")) {
            messageTemp = "删除区域成功";
        } else if (message.equalsIgnoreCase("rename ok")) {
            messageTemp = "重命名及范围设置成功";
        } else if (message.equalsIgnoreCase("Area on ok")) {
            messageTemp = "开启多区域管理成功";
        } else if (message.equalsIgnoreCase("Area off ok")) {
            messageTemp = "关闭多区域管理成功";
        } else if (message.equalsIgnoreCase("move ok")) {
            messageTemp = "设置移位报警成功";
        } else if (message.equalsIgnoreCase("nomove ok")) {
            messageTemp = "取消移位报警成功";
        } else if (message.equalsIgnoreCase("speed ok")) {
            messageTemp = "设置超速报警成功";
        } else if (message.equalsIgnoreCase("nospeed ok")) {
            messageTemp = "取消超速报警成功";
        } else if (message.equalsIgnoreCase("Lowbattery on ok")) {
            // Battery, GPS signal, sleep and wake-up settings follow; each key must match the
            // whole reply.
            messageTemp = "开启低电报警成功";
        } else if (message.equalsIgnoreCase("Lowbattery off ok")) {
            messageTemp = "关闭低电报警成功";
        } else if (message.equalsIgnoreCase("gpssignal on ok")) {
            messageTemp = "开启盲区报警成功";
        } else if (message.equalsIgnoreCase("gpssignal off ok")) {
            messageTemp = "关闭盲区报警成功";
        } else if (message.equalsIgnoreCase("sleep time ok")) {
            messageTemp = "时间休眠成功";
        } else if (message.equalsIgnoreCase("sleep shock ok")) {
            messageTemp = "振动休眠成功";
        } else if (message.equalsIgnoreCase("sleep deepshock ok")) {
            messageTemp = "深度振动休眠模式成功";
        } else if (message.equalsIgnoreCase("sleep off ok")) {
            messageTemp = "无休眠模式成功";
        } else if (message.equalsIgnoreCase("sleep on ok")) {
            messageTemp = "开启休眠模式成功";
        } else if (message.equalsIgnoreCase("schedule ok")) {
            messageTemp = "定时唤醒成功";
        } else if (message.equalsIgnoreCase("Noschedule ok")) {
            messageTemp = "取消定时唤醒成功";
        } else if (message.equalsIgnoreCase("forward ok")) {
            messageTemp = "第三方短信转发成功";
        } else if (message.equalsIgnoreCase("Noforward ok")) {
            messageTemp = "取消第三方短信转发成功";
        } else if (message.equalsIgnoreCase("time ok")) {
            messageTemp = "时区设置成功";
        } else if (message.equalsIgnoreCase("Gprs ok")) {
            messageTemp = "GPRS模式成功";
        } else if (message.equalsIgnoreCase("reset ok")) {
            messageTemp = "机器重启成功";
        } else if (message.equalsIgnoreCase("SIM ONE OK")) {
            messageTemp = "外置卡优先成功";
        } else if (message.equalsIgnoreCase("SIM TWO OK")) {
            messageTemp = "内置卡优先成功";
        } else if (message.equalsIgnoreCase("APN ok")) {
            // Network settings: APN, server address and the GPRS or SMS reporting mode.
            messageTemp = "设置APN成功";
        } else if (message.equalsIgnoreCase("user,password ok")) {
            messageTemp = "设置APN用户名和密码成功";
        } else if (message.equalsIgnoreCase("adminip ok")) {
            messageTemp = "设置IP和端口成功";
        } else if (message.equalsIgnoreCase("Less gprs on ok")) {
            messageTemp = "开启省GPRS流量成功";
        } else if (message.equalsIgnoreCase("Less gprs off ok")) {
            messageTemp = "关闭省GPRS流量成功";
        } else if (message.equalsIgnoreCase("GPRS OK")) {
            messageTemp = "GPRS模式成功";
        } else if (message.equalsIgnoreCase("SMS OK")) {
            messageTemp = "SMS模式成功";
        } else if (message.equalsIgnoreCase("centernum ok")) {
            messageTemp = "设置监控中心号码成功";
        } else if (message.equalsIgnoreCase("nocenternum ok")) {
            messageTemp = "取消监控中心号码成功";
        } else if (message.equalsIgnoreCase("contact one ok")) {
            messageTemp = "设置第一个联系人成功";
        } else if (message.equalsIgnoreCase("contact two ok")) {
            messageTemp = "设置第二个联系人成功";
        } else if (message.equalsIgnoreCase("contact three ok")) {
            messageTemp = "设置第三个联系人成功";
        } else if (message.equalsIgnoreCase("Peopleid ok")) {
            // Two different replies share one text here: both "Peopleid ok" and "carid ok" report
            // the 2.4G attendance setting.
            messageTemp = "设置2.4G考勤管理成功";
        } else if (message.equalsIgnoreCase("carid ok")) {
            messageTemp = "设置2.4G考勤管理成功";
        } else if (message.equalsIgnoreCase("Obdii ok")) {
            messageTemp = "设置OBD信息发送方式成功";
        } else if (message.equalsIgnoreCase("Set tank ok")) {
            messageTemp = "设置油箱容积成功";
        } else if (message.equalsIgnoreCase("Set ODO ok")) {
            messageTemp = "设置已行驶里程成功";
        } else if (message.equalsIgnoreCase("service ok")) {
            messageTemp = "设置车辆保养通知成功";
        }

        // messageTemp starts out as the input, so an unmatched reply is returned as it came.
        return messageTemp;
    }

}
