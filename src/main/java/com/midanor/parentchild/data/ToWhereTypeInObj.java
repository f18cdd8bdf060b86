/*
 * Bean extending Base for one event's detail. It holds id, name, nianling, address, zan, baoming,
 * start_time, end_time, content and a single photo as strings, plus the int fields click, myzan
 * and mycanyu. It mirrors ToWhereTypeObj but adds content and the per-user ints, and has no
 * status.
 */
package com.midanor.parentchild.data;

public class ToWhereTypeInObj extends Base {

	/**
	 * 活动专题的内容
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String nianling;
	private String pinglun;
	private String address;
	private String zan;
	private String baoming;
	/**
	 * start_time and end_time are kept as raw strings. Nothing here checks their format or that
	 * one comes before the other.
	 */
	private String start_time;
	private String end_time;
	private String content;
	private String photo;
	/**
	 * click, myzan and mycanyu are ints that default to 0, while zan, baoming and pinglun stay
	 * strings that default to null.
	 */
	private int click;
	private int myzan;
	private int mycanyu;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNianling() {
		return nianling;
	}

	public void setNianling(String nianling) {
		this.nianling = nianling;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public int getMyzan() {
		return myzan;
	}

	public void setMyzan(int myzan) {
		this.myzan = myzan;
	}

	public int getMycanyu() {
		return mycanyu;
	}

	public void setMycanyu(int mycanyu) {
		this.mycanyu = mycanyu;
	}

}
