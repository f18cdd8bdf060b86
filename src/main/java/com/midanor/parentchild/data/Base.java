/*
 * Holds the status fields shared by the app's response objects: a return code, a message, a count
 * and a rows value, set through setters or the four-argument constructor. Subclasses add their
 * payload on top, and since this class is Serializable, a whole response object can be serialized.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class Base implements Serializable {
	/**
	 * 父类
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * With the no-argument constructor the ints start at 0 and message at null.
	 */
	private int returns;
	private String message;
	private int count;
	private int rows;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getReturns() {
		return returns;
	}

	public void setReturns(int returns) {
		this.returns = returns;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public Base() {
		super();
	}

	public Base(int returns, String message, int count, int rows) {
		super();
		this.returns = returns;
		this.message = message;
		this.count = count;
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "Base [returns=" + returns + ", message=" + message + ", count=" + count + ", rows=" + rows + "]";
	}

}
