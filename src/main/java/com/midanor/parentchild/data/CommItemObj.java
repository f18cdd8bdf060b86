/*
 * Serializable bean for one comment entry with the author's uid, name and photo plus message and
 * time strings. Unlike CommChildItemObj it has no entry id and no nested referenced entry. Every
 * field starts null until it is set.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class CommItemObj implements Serializable {

	/**
	 * 活动、父母广场评论的一项
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String name;
	private String photo;
	private String message;
	private String time;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
