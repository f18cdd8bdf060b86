package com.midanor.parentchild.data;

import java.io.Serializable;

/**
 * Shared response fields: a returns code, a message, count and rows. The no-argument constructor
 * leaves the numbers at 0 and the message null.
 */
public class ToWhereBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private int returns;
	private String message;
	private int count;
	private int rows;
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @param returns the returns to set
	 */
	public void setReturns(int returns) {
		this.returns = returns;
	}
	/**
	 * @return the returns
	 */
	public int getReturns() {
		return returns;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the rows
	 */
	public int getRows() {
		return rows;
	}
	/**
	 * @param rows the rows to set
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public ToWhereBase() {
		super();
	}
	public ToWhereBase(int returns, String message, int count, int rows) {
		super();
		this.returns = returns;
		this.message = message;
		this.count = count;
		this.rows = rows;
	}
	
	@Override
	public String toString() {
		// The label reads "Base", not this class's name, so this output looks like Base's in logs.
		return "Base [returns=" + returns + ", message=" + message + ", count="
				+ count + ", rows=" + rows + "]";
	}
	
}
