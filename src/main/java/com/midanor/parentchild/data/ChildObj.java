/*
 * Carries one growth-record entry: its id, name, uid, addtime, click, pinglun and zan values, the
 * user_name and user_poto of its poster, and a photo array, plus Base's response fields.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.Arrays;

public class ChildObj extends Base implements Serializable {

	//宝宝成长点滴的一个Item
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String uid;
	private String addtime;
	private String click;
	private String pinglun;
	private String zan;
	private String user_name;
	private String user_poto;

	/**
	 * getPhoto returns this array itself, so a caller's changes to its elements change this
	 * object; it stays null until setPhoto is called.
	 */
	private String photo[];

	public String[] getPhoto() {
		return photo;
	}

	public void setPhoto(String[] photo) {
		this.photo = photo;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_poto() {
		return user_poto;
	}

	public void setUser_poto(String user_poto) {
		this.user_poto = user_poto;
	}

	/**
	 * Leaves zan and photo unset: both stay null until their setters run.
	 */
	public ChildObj(String id, String name, String uid, String addtime,
			String click, String pinglun, String user_name, String user_poto) {
		super();
		this.id = id;
		this.name = name;
		this.uid = uid;
		this.addtime = addtime;
		this.click = click;
		this.pinglun = pinglun;
		this.user_name = user_name;
		this.user_poto = user_poto;
	}

	public ChildObj() {
		super();
	}

	/**
	 * Arrays.toString prints the photo entries one by one, or "null" when no array was set.
	 */
	@Override
	public String toString() {
		return "ChildObj [id=" + id + ", name=" + name + ", uid=" + uid + ", addtime=" + addtime + ", click=" + click + ", pinglun=" + pinglun + ", zan=" + zan
				+ ", user_name=" + user_name + ", user_poto=" + user_poto + ", photo=" + Arrays.toString(photo) + "]";
	}

}
