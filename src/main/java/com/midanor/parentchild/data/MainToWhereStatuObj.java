/*
 * Serializable bean with id, name, ename, num and img, matching MainToWhereOptionObj field for
 * field. It has no nested entries.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MainToWhereStatuObj implements Serializable {

	/**
	 * 去哪玩的状态
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String ename;
	/**
	 * Held as an int, so a value that was never set reads as 0 rather than null.
	 */
	private int num;
	private String img;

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

	public void setEname(String ename) {
		this.ename = ename;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
