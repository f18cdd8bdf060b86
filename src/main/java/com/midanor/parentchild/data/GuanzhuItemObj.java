/*
 * Serializable bean for one user list entry holding name, photo and uid strings. It has a getter
 * and a setter for each field and no other behaviour.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class GuanzhuItemObj implements Serializable {

	/**
	 * 关注或粉丝列表的一项
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String photo;
	private String uid;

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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
