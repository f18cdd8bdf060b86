/*
 * Plain Serializable bean for one list entry. It keeps id, name, url, img and time as strings
 * exactly as they are set, with no parsing or validation.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class BabyObj implements Serializable {

	/**
	 * 宝宝熊、花生盒列表中的一项
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;
	private String img;
	/**
	 * Kept as a raw string, so this class enforces no date or time format.
	 */
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
