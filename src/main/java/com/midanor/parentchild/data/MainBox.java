/*
 * Holds the MainBox section of the main-screen response: a type string and a list of MainList
 * entries, with the retruns, message and time fields from MainBase.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainBox extends MainBase implements Serializable {

	/**
	 * 宝贝箱
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * Starts as an empty list; the constructor and setter store the caller's list itself, so later
	 * changes to that list show here.
	 */
	private List<MainList> mainBoxLists = new ArrayList<MainList>();

	public MainBox() {
		super();
	}

	public MainBox(String type, List<MainList> mainBoxLists) {
		super();
		this.type = type;
		this.mainBoxLists = mainBoxLists;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<MainList> getMainBoxLists() {
		return mainBoxLists;
	}

	public void setMainBoxLists(List<MainList> mainBoxLists) {
		this.mainBoxLists = mainBoxLists;
	}

	@Override
	public String toString() {
		return "MainBox [type=" + type + ", mainBoxLists=" + mainBoxLists + "]";
	}

}
