/*
 * A LitePal model holding one tracked device's identity, contact details, last position and
 * motion, sensor readings, statuses and time fields, each as a String with a plain getter and
 * setter and no validation or conversion. Extending DataSupport lets LitePal store and query
 * instances, with each field mapped to a column, so renaming a field changes the stored schema.
 */
package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

/**
 * Every value is kept as text, even coordinates, speed, altitude and times, so callers parse
 * numbers and dates themselves; a getter returns null for any field never set.
 */
public class GprsInfo extends DataSupport {
	private String IMEI;
	private String Name;
	private String Type;
	private String Model;
	private String TEL;
	private String Email;
	private String Lat;
	private String Lng;
	private String Speed;
	private String Direction;
	private String Altitude;
	private String Oil;
	private String Oil2;
	private String Temperature;
	private String LBS;
	private String DoorStatus;//车门开关 锁车状态
	private String AccStatus;//Acc状态 熄火点火状态
	private String StockadePoint;//报警线
	private String Status;// 设备状态
	private String GpsAddress;
	private String LastOnlineTime;
	private String DateTime;
	private String ExpiryDate;
	private String MoveAlarmCircle;
	/**
	 * Unlike the other fields this one starts lower-case, so its setter must write through
	 * this.gpsGroup: the parameter has the same name and would otherwise shadow the field.
	 */
	private String gpsGroup;

	public String getIMEI() {
		return IMEI;
	}

	/**
	 * The parameter differs from the field only by case, and Java names are case-sensitive, so the
	 * bare assignment reaches the field. Giving the parameter the field's exact name would turn it
	 * into a self-assignment that leaves the field unchanged, and the other capitalized setters
	 * rely on the same difference.
	 */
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

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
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

	public String getTemperature() {
		return Temperature;
	}

	public void setTemperature(String temperature) {
		Temperature = temperature;
	}

	public String getLBS() {
		return LBS;
	}

	public void setLBS(String lBS) {
		LBS = lBS;
	}

	public String getDoorStatus() {
		return DoorStatus;
	}

	public void setDoorStatus(String doorStatus) {
		DoorStatus = doorStatus;
	}

	public String getAccStatus() {
		return AccStatus;
	}

	public void setAccStatus(String accStatus) {
		AccStatus = accStatus;
	}

	public String getStockadePoint() {
		return StockadePoint;
	}

	public void setStockadePoint(String stockadePoint) {
		StockadePoint = stockadePoint;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getGpsAddress() {
		return GpsAddress;
	}

	public void setGpsAddress(String gpsAddress) {
		GpsAddress = gpsAddress;
	}

	public String getLastOnlineTime() {
		return LastOnlineTime;
	}

	public void setLastOnlineTime(String lastOnlineTime) {
		LastOnlineTime = lastOnlineTime;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getMoveAlarmCircle() {
		return MoveAlarmCircle;
	}

	public void setMoveAlarmCircle(String moveAlarmCircle) {
		MoveAlarmCircle = moveAlarmCircle;
	}

	public String getGpsGroup() {
		return gpsGroup;
	}

	public void setGpsGroup(String gpsGroup) {
		this.gpsGroup = gpsGroup;
	}


}
