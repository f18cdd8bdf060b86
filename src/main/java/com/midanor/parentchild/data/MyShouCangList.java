/*
 * Wraps a list of MyShouCang entries with Base's response fields; the list starts empty and the
 * setter stores the caller's list itself.
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class MyShouCangList extends Base {

	List<MyShouCang> myShouCangs = new ArrayList<MyShouCang>();

	public List<MyShouCang> getMyShouCangs() {
		return myShouCangs;
	}

	public void setMyShouCangs(List<MyShouCang> myShouCangs) {
		this.myShouCangs = myShouCangs;
	}

	@Override
	public String toString() {
		return "MyShouCangList [myShouCangs=" + myShouCangs + "]";
	}

}
