/*
 * Parent of the main-screen response objects, holding the retruns code, a message and a time
 * value; unlike Base it has no count or rows.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MainBase implements Serializable {
	/**
	 * 父类
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Spelled retruns, and its accessors getRetruns and setRetruns follow that spelling.
	 */
	private int retruns;
	private String message;
	private int time;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRetruns() {
		return retruns;
	}

	public void setRetruns(int retruns) {
		this.retruns = retruns;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public MainBase() {
		super();
	}

	/**
	 * Sets only retruns and time; message stays null.
	 */
	public MainBase(int retruns, int time) {
		super();
		this.retruns = retruns;
		this.time = time;
	}

	@Override
	public String toString() {
		return "MainBase [retruns=" + retruns + ", message=" + message + ", time=" + time + "]";
	}

}
