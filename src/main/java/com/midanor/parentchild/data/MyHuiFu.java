/*
 * Serializable bean for one reply entry holding id, pid, message, addtime and forum_title as
 * strings. It is the element type of MyHuiFuList, which groups many of these under a single user
 * name and photo.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MyHuiFu implements Serializable {

	/**
	 * 我的回复的一项
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String pid;
	private String message;
	private String addtime;
	private String forum_title;

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getForum_title() {
		return forum_title;
	}

	public void setForum_title(String forum_title) {
		this.forum_title = forum_title;
	}

}
