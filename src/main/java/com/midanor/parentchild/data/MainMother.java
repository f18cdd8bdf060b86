/*
 * Holds the MainMother section of the main-screen response: a type string and a list of MainList
 * entries, with the retruns, message and time fields from MainBase.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainMother extends MainBase implements Serializable {

	/**
	 * 妈妈
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * The field and its accessors use the mainChildLists name; the list starts empty and the
	 * constructor and setter store the caller's list itself.
	 */
	private List<MainList> mainChildLists = new ArrayList<MainList>();

	public MainMother() {
		super();
	}

	public MainMother(String type, List<MainList> mainChildLists) {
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
