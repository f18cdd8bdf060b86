/*
 * Wraps a list of ChildObj that is created empty at construction. Callers add items to the live
 * list returned by getChildObjs.
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class ChildObjs extends Base {

	/**
	 * 亲子敞帖子列表
	 */
	private static final long serialVersionUID = 1L;
	private List<ChildObj> childObjs = new ArrayList<ChildObj>();

	public List<ChildObj> getChildObjs() {
		return childObjs;
	}

}
