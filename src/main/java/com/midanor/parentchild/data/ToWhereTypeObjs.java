/*
 * Adds a list of ToWhereTypeObj items to ToWhereBase's returns, message, count and rows fields.
 * The list starts empty, and the setter stores the caller's list.
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class ToWhereTypeObjs extends ToWhereBase {
	private static final long serialVersionUID = 1L;
	
	private List<ToWhereTypeObj> toWhereTypeObjs = new ArrayList<ToWhereTypeObj>();
	
	public List<ToWhereTypeObj> getToWhereTypeObjs() {
		return toWhereTypeObjs;
	}

	public void setToWhereTypeObjs(List<ToWhereTypeObj> toWhereTypeObjs) {
		this.toWhereTypeObjs = toWhereTypeObjs;
	}
	
	@Override
	public String toString() {
		// Prints only the list and leaves out the inherited fields.
		return "ToWhereTypeObjs [toWhereTypeObjs=" + toWhereTypeObjs + "]";
	}
	
}
