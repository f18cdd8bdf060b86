/*
 * Wraps the list of GuanzhuItemObj entries with Base's response fields; the list starts empty, and
 * the constructor or setter stores the caller's list itself.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuanzhuListObj extends Base implements Serializable {

	/**
	 * 关注的列表
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible, so other classes in this package can reach it without the getter.
	 */
	List<GuanzhuItemObj> guanzhuItemObjs = new ArrayList<GuanzhuItemObj>();

	public GuanzhuListObj() {
		super();
	}

	public GuanzhuListObj(List<GuanzhuItemObj> guanzhuItemObjs) {
		super();
		this.guanzhuItemObjs = guanzhuItemObjs;
	}

	@Override
	public String toString() {
		return "GuanzhuListObj [guanzhuItemObjs=" + guanzhuItemObjs + "]";
	}

	public List<GuanzhuItemObj> getGuanzhuItemObjs() {
		return guanzhuItemObjs;
	}

	public void setGuanzhuItemObjs(List<GuanzhuItemObj> guanzhuItemObjs) {
		this.guanzhuItemObjs = guanzhuItemObjs;
	}


}
