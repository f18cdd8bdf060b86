/*
 * Holds a page of comments: a list of CommItemObj, a separate list of CommChildItemObj and a num
 * value, plus Base's response fields, which also make it Serializable.
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class CommListObj extends Base{
	
	/**
	 * 评论列表
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * num is set on its own and is not derived from either list's size, so the two can differ.
	 */
	private int num;	

	/**
	 * Both lists start empty, so the getters return null only after a setter is given null.
	 */
	List<CommItemObj> commItemObjs = new ArrayList<CommItemObj>();
	
	List<CommChildItemObj> commChildItemObjs = new ArrayList<CommChildItemObj>();

	public List<CommChildItemObj> getCommChildItemObjs() {
		return commChildItemObjs;
	}

	public void setCommChildItemObjs(List<CommChildItemObj> commChildItemObjs) {
		this.commChildItemObjs = commChildItemObjs;
	}

	public List<CommItemObj> getCommItemObjs() {
		return commItemObjs;
	}

	public void setCommItemObjs(List<CommItemObj> commItemObjs) {
		this.commItemObjs = commItemObjs;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public CommListObj() {
		super();
	}

	/**
	 * Only the comment list is taken; the child list stays the empty one from its initializer.
	 */
	public CommListObj(List<CommItemObj> commItemObjs) {
		super();
		this.commItemObjs = commItemObjs;
	}

	@Override
	public String toString() {
		return "CommListObj [num=" + num + ", commItemObjs=" + commItemObjs + ", commChildItemObjs=" + commChildItemObjs + "]";
	}



}
