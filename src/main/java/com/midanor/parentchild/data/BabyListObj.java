/*
 * Wraps a list of BabyObj entries on top of Base's response fields; the list starts empty, and the
 * constructor and setter store the caller's list itself, not a copy.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BabyListObj extends Base implements Serializable {

	/**
	 * 宝贝相关对象列表
	 */
	private static final long serialVersionUID = 1L;
	private List<BabyObj> babyObjs = new ArrayList<BabyObj>();

	public BabyListObj() {
		super();
	}

	public BabyListObj(List<BabyObj> babyObjs) {
		super();
		this.babyObjs = babyObjs;
	}

	public List<BabyObj> getBabyObjs() {
		return babyObjs;
	}

	public void setBabyObjs(List<BabyObj> babyObjs) {
		this.babyObjs = babyObjs;
	}

	@Override
	public String toString() {
		return "BabyListObj [babyObjs=" + babyObjs + "]";
	}

}
