/*
 * Serializable bean for one comment entry: the ids id, uid and tid, the author's name and photo,
 * the message text and addtime, all as strings. It can also hold a CommChildItemReplayObj for the
 * other entry it refers to.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class CommChildItemObj implements Serializable {

	/**
	 * 亲子敞评论的一项
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String tid;
	private String user_name;
	private String user_photo;
	private String message;
	private String addtime;
	/**
	 * Named commChildItemObj but typed CommChildItemReplayObj. It stays null unless
	 * setCommChildItemObj is called, so readers must check it before dereferencing.
	 */
	private CommChildItemReplayObj commChildItemObj;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_photo() {
		return user_photo;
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

	public CommChildItemReplayObj getCommChildItemObj() {
		return commChildItemObj;
	}

	public void setCommChildItemObj(CommChildItemReplayObj commChildItemObj) {
		this.commChildItemObj = commChildItemObj;
	}

}
