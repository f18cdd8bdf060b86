/*
 * Serializable tree node. Each entry carries id, name, ename, an int num and img, and owns a list
 * of child MainList entries, so categories can nest to any depth.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainList implements Serializable {

	/**
	 * 主界面各栏目的分类
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String ename;
	private int num;
	private String img;
	/**
	 * Created empty at construction and returned by reference, so getList never yields null and
	 * callers add children directly to it.
	 */
	private List<MainList> list = new ArrayList<MainList>();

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

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<MainList> getList() {
		return list;
	}

}
