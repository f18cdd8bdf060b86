/*
 * Extends Base with a single id string, which can be written through setId.
 */
package com.midanor.parentchild.data;

public class IssueObj extends Base {

	/**
	 * 发帖返回的信息
	 */
	private static final long serialVersionUID = 1L;
	private String id;

	public void setId(String id) {
		this.id = id;
	}

}
