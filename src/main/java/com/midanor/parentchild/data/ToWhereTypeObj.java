/*
 * Serializable bean for one event list entry with id, name, photo, address, nianling, zan,
 * baoming, start_time, end_time, status, pinglun and click, all strings. Its counters stay strings
 * even where ToWhereTypeInObj uses ints, so any numeric use needs parsing first.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class ToWhereTypeObj implements Serializable {

	/**
	 * 活动列表的一项
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String photo;
	private String address;
	private String nianling;
	private String zan;
	private String baoming;
	private String start_time;
	private String end_time;
	/**
	 * An unchecked string. This class defines no set of allowed values.
	 */
	private String status;
	private String pinglun;
	/**
	 * A String here, while ToWhereTypeInObj and ParentContentObj hold click as an int.
	 */
	private String click;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNianling(String nianling) {
		this.nianling = nianling;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getBaoming() {
		return baoming;
	}

	public void setBaoming(String baoming) {
		this.baoming = baoming;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public void setClick(String click) {
		this.click = click;
	}

}
