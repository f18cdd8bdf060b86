/*
 * Serializable bean for one message entry holding id, addtime and message strings. Each stays null
 * until its setter runs.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MyXiaoXi implements Serializable {

	/**
	 * 我的消息的一项
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String addtime;
	private String message;

	public void setId(String id) {
		this.id = id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
