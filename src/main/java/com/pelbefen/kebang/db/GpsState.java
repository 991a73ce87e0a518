/*
 * A LitePal model of eleven String settings, each stored as a column of one table and read or
 * written through a matching getter and setter.
 */
package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

public class GpsState extends DataSupport {
	/**
	 * LitePal treats a long field named id as the row identifier and fills it in when a new record
	 * is saved; it is 0 on an instance that has not been saved.
	 */
	private long id;
	/**
	 * Each ischeck field is free text with no default or allowed set of values enforced here, so
	 * whatever string the caller sets is stored as is, and null means the setting was never
	 * assigned.
	 */
	private String ischeckdqygl;
	private String ischeckddbj;
	private String ischeckmqbj;
	private String ischeckzdbj;
	private String ischeckbfcf;
	private String ischeckjy;
	private String ischeckaccwork;
	private String ischeckylbj;
	private String ischeckzxms;
	private String ischeckwdddbj;
	private String ischecksgbj;



	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getIscheckdqygl() {
		return ischeckdqygl;
	}
	public void setIscheckdqygl(String ischeckdqygl) {
		this.ischeckdqygl = ischeckdqygl;
	}
	public String getIscheckddbj() {
		return ischeckddbj;
	}
	public void setIscheckddbj(String ischeckddbj) {
		this.ischeckddbj = ischeckddbj;
	}
	public String getIscheckmqbj() {
		return ischeckmqbj;
	}
	public void setIscheckmqbj(String ischeckmqbj) {
		this.ischeckmqbj = ischeckmqbj;
	}
	public String getIscheckzdbj() {
		return ischeckzdbj;
	}
	public void setIscheckzdbj(String ischeckzdbj) {
		this.ischeckzdbj = ischeckzdbj;
	}
	public String getIscheckbfcf() {
		return ischeckbfcf;
	}
	public void setIscheckbfcf(String ischeckbfcf) {
		this.ischeckbfcf = ischeckbfcf;
	}
	public String getIscheckjy() {
		return ischeckjy;
	}
	public void setIscheckjy(String ischeckjy) {
		this.ischeckjy = ischeckjy;
	}
	public String getIscheckaccwork() {
		return ischeckaccwork;
	}
	public void setIscheckaccwork(String ischeckaccwork) {
		this.ischeckaccwork = ischeckaccwork;
	}
	public String getIscheckylbj() {
		return ischeckylbj;
	}
	public void setIscheckylbj(String ischeckylbj) {
		this.ischeckylbj = ischeckylbj;
	}
	public String getIscheckzxms() {
		return ischeckzxms;
	}
	public void setIscheckzxms(String ischeckzxms) {
		this.ischeckzxms = ischeckzxms;
	}
	public String getIscheckwdddbj() {
		return ischeckwdddbj;
	}
	public void setIscheckwdddbj(String ischeckwdddbj) {
		this.ischeckwdddbj = ischeckwdddbj;
	}
	public String getIschecksgbj() {
		return ischecksgbj;
	}
	public void setIschecksgbj(String ischecksgbj) {
		this.ischecksgbj = ischecksgbj;
	}


}
