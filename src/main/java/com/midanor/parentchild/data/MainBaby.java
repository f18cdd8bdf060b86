/*
 * Holds one main-screen section: a type string and a list of MainList entries, with MainBase's
 * retruns, message and time fields.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainBaby extends MainBase implements Serializable {

	/**
	 * 宝贝派对的（保存动态宝贝箱的）内容
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	List<MainList> mainLists = new ArrayList<MainList>();

	public MainBaby() {
		super();
	}

	public MainBaby(String type, List<MainList> mainLists) {
		super();
		this.type = type;
		this.mainLists = mainLists;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The accessors are named getMainBabyLists and setMainBabyLists though the field is mainLists;
	 * both read and replace that same list, and toString prints it under the mainBabyLists label.
	 */
	public List<MainList> getMainBabyLists() {
		return mainLists;
	}

	public void setMainBabyLists(List<MainList> mainLists) {
		this.mainLists = mainLists;
	}

	@Override
	public String toString() {
		return "MainBaby [type=" + type + ", mainBabyLists=" + mainLists + "]";
	}

}
