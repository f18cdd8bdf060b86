/*
 * Wraps a list of MyXiaoXi entries with Base's response fields, starting from an empty list that
 * the setter replaces.
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class MyXiaoXiList extends Base{

	List<MyXiaoXi> myXiaoXis = new ArrayList<MyXiaoXi>();

	public List<MyXiaoXi> getMyXiaoXis() {
		return myXiaoXis;
	}

	public void setMyXiaoXis(List<MyXiaoXi> myXiaoXis) {
		this.myXiaoXis = myXiaoXis;
	}

	@Override
	public String toString() {
		return "MyXiaoXiList [myXiaoXis=" + myXiaoXis + "]";
	}
	
}
