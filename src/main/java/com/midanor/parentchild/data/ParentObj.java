/*
 * Bean extending Base for one list entry with id, name, photo, renqi and time strings plus an int
 * pinglun.
 */
package com.midanor.parentchild.data;

public class ParentObj extends Base {

	/**
	 * 父母广场列表的一项，也用作报名返回的信息
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String photo;
	private String renqi;
	private String time;
	/**
	 * An int, unlike the String pinglun in ChildInObj and ToWhereTypeObj, so it reads 0 when never
	 * set.
	 */
	private int pinglun;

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

	public String getRenqi() {
		return renqi;
	}

	public void setRenqi(String renqi) {
		this.renqi = renqi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPinglun() {
		return pinglun;
	}

	public void setPinglun(int pinglun) {
		this.pinglun = pinglun;
	}

}
