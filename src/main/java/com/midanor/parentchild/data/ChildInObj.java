/*
 * Bean for one post, extending Base, with its counters, author fields and photo list. Counts such
 * as click, zan, pinglun and shoucang are kept as strings as received, while myzan and myshoucang
 * are ints that default to 0. The photo list exists from construction and has no setter, so
 * callers fill it through getPhoto().
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class ChildInObj extends Base {

	/**
	 * 亲子敞帖子的内容
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String content;
	private String click;
	private String zan;
	private String pinglun;
	private String time;
	private String uid;
	private String user_name;
	private String user_poto;
	private String shoucang;
	/**
	 * Unlike zan, this is an int, so an unset value reads as 0 rather than null.
	 */
	private int myzan;
	private int myshoucang;
	/**
	 * Created eagerly so getPhoto never returns null. The getter hands out this same list, so
	 * adding to it changes this object.
	 */
	private List<String> photo = new ArrayList<String>();

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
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

	public String getUser_poto() {
		return user_poto;
	}

	public void setUser_poto(String user_poto) {
		this.user_poto = user_poto;
	}

	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}

	public int getMyzan() {
		return myzan;
	}

	public void setMyzan(int myzan) {
		this.myzan = myzan;
	}

	public int getMyshoucang() {
		return myshoucang;
	}

	public void setMyshoucang(int myshoucang) {
		this.myshoucang = myshoucang;
	}

	public List<String> getPhoto() {
		return photo;
	}

}
