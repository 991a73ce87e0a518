/*
 * Holds one vehicle terminal's record: identity and driver contact details, position and motion
 * readings, sensor and door/ignition readings, fence settings, dates, a resolved GPS address and a
 * status, all kept as strings. An object is either built empty and filled through setters or
 * duplicated with the copy constructor, which carries over all 25 fields. Serializable with a
 * fixed version id, so stored forms stay compatible while the fields are unchanged.
 */
package com.pelbefen.kebang.vo;

import java.io.Serializable;

/**
 * 主控台 子数据对象
 */
public class ConsoleChildVO implements Serializable, Cloneable {

    /**
     * Changing this id makes stored or transmitted copies written under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2569773652055791785L;
    /**
     * 终端机IMEI
     */
    private String IMEI;
    /**
     * 终端机名称
     */
    private String Name;
    /**
     * 车型
     */
    private String Type;
    /**
     * 终端机型号
     */
    private String Model;
    /**
     * 车辆归属群组
     */
    private String Group;
    /**
     * 驾驶员电话
     */
    private String TEL;
    /**
     * 驾驶员电子信箱
     */
    private String Email;
    /**
     * 纬度
     */
    private String Lat;
    /**
     * 经度
     */
    private String Lng;
    /**
     * 速度
     */
    private String Speed;
    /**
     * 方向
     */
    private String Direction;
    /**
     * 海拔
     */
    private String Altitude;
    /**
     * 油量
     */
    private String Oil;
    /**
     * 油量2
     */
    private String Oil2;
    /**
     * 温度
     */
    private String Temperature;
    /**
     * LBS基站
     */
    private String LBS;
    /**
     * ACC点火状态
     */
    private String AccStatus;
    /**
     * 车门状态
     */
    private String DoorStatus;
    /**
     * 电子围栏
     */
    private String StockadePoint;
    /**
     * 电子围栏半径
     */
    private String MoveAlarmCircle;
    /**
     * 到期日
     */
    private String ExpiryDate;
    /**
     * 当前时间
     */
    private String DateTime;
    /**
     * 上线时间
     */
    private String LastOnlineTime;
    /**
     * 每辆车坐标中文说明 GPS地址
     */
    private String GpsAddress;
    /**
     * 离线,行驶,怠速,停车,GPS失效
     */
    private String Status;

    /**
     * Every field starts null; nothing is required before the getters are called.
     */
    public ConsoleChildVO() {

    }

    /**
     * Copy constructor that copies field by field from mVo, which must not be null. The strings
     * are shared references, which is fine because String is immutable. Status is copied as well.
     */
    public ConsoleChildVO(ConsoleChildVO mVo) {
        // Values are read through the getters rather than the fields, so a subclass that overrides
        // a getter changes what is copied.
        this.IMEI = mVo.getIMEI();
        this.Name = mVo.getName();
        this.Type = mVo.getType();
        this.Model = mVo.getModel();
        this.Group = mVo.getGroup();
        this.TEL = mVo.getTEL();
        this.Email = mVo.getEmail();
        this.Lat = mVo.getLat();
        this.Lng = mVo.getLng();
        this.Speed = mVo.getSpeed();
        this.Direction = mVo.getDirection();
        this.Altitude = mVo.getAltitude();
        this.Oil = mVo.getOil();
        this.Oil2 = mVo.getOil2();
        // The accessor pair for this field is spelled tempereture while the field is Temperature,
        // so code that matches properties by accessor name sees tempereture.
        this.Temperature = mVo.getTempereture();
        this.LBS = mVo.getLBS();
        this.AccStatus = mVo.getAccStatus();
        this.DoorStatus = mVo.getDoorStatus();
        this.StockadePoint = mVo.getStockadePoint();
        this.MoveAlarmCircle = mVo.getMoveAlarmCircle();
        this.ExpiryDate = mVo.getExpiryDate();
        this.DateTime = mVo.getDateTime();
        this.LastOnlineTime = mVo.getLastOnlineTime();
        this.GpsAddress = mVo.getGpsAddress();
        this.Status = mVo.getStatus();
    }

    /**
     * Accessors read and write the field directly with no trimming, parsing or null check; a
     * setter accepts null and the copy constructor passes it on unchanged.
     */
    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String tEL) {
        TEL = tEL;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Latitude and longitude are kept as text, so callers must parse them, and a null or
     * non-numeric value reaches them unchanged.
     */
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

    /**
     * Speed, direction and altitude are likewise unparsed strings; no unit or range is enforced
     * here.
     */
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
     * The getter spelling differs from the field name; ReportHistory uses the same accessor names.
     */
    public String getTempereture() {
        return Temperature;
    }

    public void setTempereture(String tempereture) {
        Temperature = tempereture;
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
     * The fence point and the fence radius are separate strings with no link checked between them.
     */
    public String getStockadePoint() {
        return StockadePoint;
    }

    public void setStockadePoint(String stockadePoint) {
        StockadePoint = stockadePoint;
    }

    public String getMoveAlarmCircle() {
        return MoveAlarmCircle;
    }

    public void setMoveAlarmCircle(String moveAlarmCircle) {
        MoveAlarmCircle = moveAlarmCircle;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getLastOnlineTime() {
        return LastOnlineTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        LastOnlineTime = lastOnlineTime;
    }

    public String getGpsAddress() {
        return GpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        GpsAddress = gpsAddress;
    }

    /**
     * DateTime and LastOnlineTime are independent fields, and the copy constructor copies both.
     */
    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    /**
     * Any string may be stored; nothing restricts it to the states listed in the field comment.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Model is declared fourth among the fields and copied in that position by the copy
     * constructor, although its accessors come last.
     */
    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

}
