/*
 * Holds the outing section of the main-screen response: a list of status entries, a list of option
 * entries and a type string, with MainBase's fields. ToWhereAdapter walks the status list for each
 * row, matches an entry's id against the row's status as a string, and shows that entry's name.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainToWhere extends MainBase implements Serializable {

	/**
	 * 去哪玩的状态和选项
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty, so an adapter given this object before statuses are set finds no match and
	 * sets no status label.
	 */
	List<MainToWhereStatuObj> mainToWhereStatus = new ArrayList<MainToWhereStatuObj>();
	List<MainToWhereOptionObj> mainToWhereOptions = new ArrayList<MainToWhereOptionObj>();
	private String type;

	public MainToWhere() {
		super();
	}

	/**
	 * The argument order is type, then statuses, then options.
	 */
	public MainToWhere(String type, List<MainToWhereStatuObj> mainToWhereStatus, List<MainToWhereOptionObj> mainToWhereOptions) {
		super();
		this.type = type;
		this.mainToWhereStatus = mainToWhereStatus;
		this.mainToWhereOptions = mainToWhereOptions;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<MainToWhereStatuObj> getMainToWhereStatus() {
		return mainToWhereStatus;
	}

	public void setMainToWhereStatus(List<MainToWhereStatuObj> mainToWhereStatus) {
		this.mainToWhereStatus = mainToWhereStatus;
	}

	public List<MainToWhereOptionObj> getMainToWhereOptions() {
		return mainToWhereOptions;
	}

	public void setMainToWhereOptions(List<MainToWhereOptionObj> mainToWhereOptions) {
		this.mainToWhereOptions = mainToWhereOptions;
	}

	@Override
	public String toString() {
		return "MainToWhere [type=" + type + ", mainToWhereStatus=" + mainToWhereStatus + ", mainToWhereOptions=" + mainToWhereOptions + "]";
	}


}
