/*
 * Holds one alarm history entry: when it fired and its alarm code, the vehicle's position, motion
 * and sensor readings at that moment, an image address, the terminal IMEI, the alarm description,
 * a GPS address and the vehicle name. All fields are strings with plain accessors and no
 * validation, so values go in and out as text. Only the implicit no-arg constructor exists, so
 * every field is null until its setter is called. Serializable with a fixed version id.
 */
package com.pelbefen.kebang.vo;

import java.io.Serializable;

/**
 * 报警履程
 */
public class ReportHistory implements Serializable {

    /**
     * Changing this id makes earlier serialized entries fail to deserialize.
     */
    private static final long serialVersionUID = 5768383714310025649L;

    /**
     * The time is kept as raw text; sorting entries by it needs the text parsed first, since
     * string order matches time order only for fixed-width formats.
     */
    private String AlarmTime; // 报警时间

    private String AlarmCode; // 报警code

    /**
     * lat
     */
    private String Lat;
    /**
     * lng
     */
    private String Lng;
    /**
     * speed
     */
    private String Speed;
    /**
     * direction
     */
    private String Direction;
    /**
     * altitude
     */
    private String Altitude;
    /**
     * oil
     */
    private String Oil;
    /**
     * oil2
     */
    private String Oil2;
    /**
     * tempereture
     */
    private String Tempereture;
    /**
     * lbs
     */
    private String LBS;
    /**
     * acc status
     */
    private String AccStatus;
    /**
     * door status
     */
    private String DoorStatus;

    /**
     * 图片地址
     */
    private String Image;

    /**
     * 终端机imei
     */
    private String imei;

    /**
     * 报警信息描述
     */
    private String alarmDescription;
    /**
     * GPS地址
     */
    private String GpsAddress;
    /**
     * 车辆名称
     */
    private String Name;

    public String getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        AlarmTime = alarmTime;
    }

    public String getAlarmCode() {
        return AlarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        AlarmCode = alarmCode;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getAltitude() {
        return Altitude;
    }

    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    public String getOil() {
        return Oil;
    }

    public void setOil(String oil) {
        Oil = oil;
    }

    public String getOil2() {
        return Oil2;
    }

    public void setOil2(String oil2) {
        Oil2 = oil2;
    }

    /**
     * Here the field and its accessors are both spelled Tempereture, while ConsoleChildVO's field
     * is spelled Temperature behind the same accessor names.
     */
    public String getTempereture() {
        return Tempereture;
    }

    public void setTempereture(String tempereture) {
        Tempereture = tempereture;
    }

    public String getLBS() {
        return LBS;
    }

    public void setLBS(String lBS) {
        LBS = lBS;
    }

    public String getAccStatus() {
        return AccStatus;
    }

    public void setAccStatus(String accStatus) {
        AccStatus = accStatus;
    }

    public String getDoorStatus() {
        return DoorStatus;
    }

    public void setDoorStatus(String doorStatus) {
        DoorStatus = doorStatus;
    }

    /**
     * The image address is stored as given; nothing here checks or loads it.
     */
    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * The accessors for the lowercase imei field are named getImei and setImei, as in AlarmCodeVO.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }

    public String getGpsAddress() {
        return GpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        GpsAddress = gpsAddress;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
