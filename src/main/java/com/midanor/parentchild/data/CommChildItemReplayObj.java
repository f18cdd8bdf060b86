/*
 * Serializable bean for the entry a comment points back to: id, uid, user_name, user_photo,
 * message and addtime, all strings. It has no field linking to a further entry, so nesting under
 * CommChildItemObj stops at one level.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class CommChildItemReplayObj implements Serializable {

	/**
	 * 亲子敞评论所回复的那条评论
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String user_name;
	private String user_photo;
	private String message;
	private String addtime;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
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

}
