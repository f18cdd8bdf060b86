/*
 * Bean extending Base for one article's detail: ids, content, a photo, time, name and counters.
 * The types are mixed: click, myzan and myshoucang are ints that default to 0, while pinglun and
 * shoucang are strings that default to null.
 */
package com.midanor.parentchild.data;

public class ParentContentObj extends Base {

	/**
	 * 父母广场文章的内容
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String pid;
	private String content;
	/**
	 * An int here but a String in ChildInObj and ToWhereTypeObj, so values cannot be copied across
	 * those classes without conversion.
	 */
	private int click;
	private String pinglun;
	/**
	 * A single string here, unlike the photo list in ChildInObj.
	 */
	private String photo;
	private String time;
	private int myzan;
	private int myshoucang;
	private String name;
	private String shoucang;

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}

}
