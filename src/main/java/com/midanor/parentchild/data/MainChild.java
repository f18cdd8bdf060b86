/*
 * Holds the MainChild section of the main-screen response: a type string and a list of MainList
 * entries, with the retruns, message and time fields from MainBase.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainChild extends MainBase implements Serializable {

	/**
	 * 孩子
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * Starts as an empty list; the constructor and setter store the caller's list itself, so later
	 * changes to that list show here.
	 */
	private List<MainList> mainChildLists = new ArrayList<MainList>();

	public MainChild() {
		super();
	}

	public MainChild(String type, List<MainList> mainChildLists) {
		super();
		this.type = type;
		this.mainChildLists = mainChildLists;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<MainList> getMainChildLists() {
		return mainChildLists;
	}

	public void setMainChildLists(List<MainList> mainChildLists) {
		this.mainChildLists = mainChildLists;
	}

	@Override
	public String toString() {
		return "MainChild [type=" + type + ", mainChildLists=" + mainChildLists + "]";
	}

}
