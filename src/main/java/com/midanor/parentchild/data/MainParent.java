/*
 * Holds the MainParent section of the main-screen response: a type string and a list of MainList
 * entries, with the retruns, message and time fields from MainBase.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainParent extends MainBase implements Serializable {

	/**
	 * 父母（父亲或母亲）
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * Starts as an empty list; the constructor and setter store the caller's list itself, so later
	 * changes to that list show here.
	 */
	private List<MainList> mainParentLists = new ArrayList<MainList>();

	public MainParent() {
		super();
	}

	public MainParent(String type, List<MainList> mainParentLists) {
		super();
		this.type = type;
		this.mainParentLists = mainParentLists;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<MainList> getMainParentLists() {
		return mainParentLists;
	}

	public void setMainParentLists(List<MainList> mainParentLists) {
		this.mainParentLists = mainParentLists;
	}

	@Override
	public String toString() {
		return "MainParent [type=" + type + ", mainParentLists=" + mainParentLists + "]";
	}

}
