/*
 * Gathers the main screen's response into six sections, one object each of MainToWhere, MainBaby,
 * MainBox, MainChild, MainParent and MainMother, together with the retruns, message and time
 * fields from MainBase. Each section is its own MainBase subclass with a type string and its list,
 * so a caller reads a section through its getter and then that section's list.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MainAllList extends MainBase implements Serializable {

	/**
	 * 主界面请求的返回信息
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set by the six-argument constructor or the setter, as are the other five
	 * sections; ToWhereAdapter takes a MainToWhere to look up status names and skips that lookup
	 * when given null.
	 */
	private MainToWhere mainToWhere;
	private MainBaby mainBaby;
	private MainBox mainBox;
	private MainChild mainChild;
	private MainParent mainParent;
	private MainMother mainMother;

	public MainAllList() {
		super();
	}

	public MainAllList(MainToWhere mainToWhere, MainBaby mainBaby, MainBox mainBox, MainChild mainChild, MainParent mainParent, MainMother mainMother) {
		super();
		this.mainToWhere = mainToWhere;
		this.mainBaby = mainBaby;
		this.mainBox = mainBox;
		this.mainChild = mainChild;
		this.mainParent = mainParent;
		this.mainMother = mainMother;
	}

	@Override
	public String toString() {
		return "MainAllList [mainToWhere=" + mainToWhere + ", mainBaby=" + mainBaby + ", mainBox=" + mainBox + ", mainChild=" + mainChild + ", mainParent="
				+ mainParent + ", mainMother=" + mainMother + "]";
	}

	public MainToWhere getMainToWhere() {
		return mainToWhere;
	}

	public void setMainToWhere(MainToWhere mainToWhere) {
		this.mainToWhere = mainToWhere;
	}

	public MainBaby getMainBaby() {
		return mainBaby;
	}

	public void setMainBaby(MainBaby mainBaby) {
		this.mainBaby = mainBaby;
	}

	public MainBox getMainBox() {
		return mainBox;
	}

	public void setMainBox(MainBox mainBox) {
		this.mainBox = mainBox;
	}

	public MainChild getMainChild() {
		return mainChild;
	}

	public void setMainChild(MainChild mainChild) {
		this.mainChild = mainChild;
	}

	public MainParent getMainParent() {
		return mainParent;
	}

	public void setMainParent(MainParent mainParent) {
		this.mainParent = mainParent;
	}

	public MainMother getMainMother() {
		return mainMother;
	}

	public void setMainMother(MainMother mainMother) {
		this.mainMother = mainMother;
	}

	/**
	 * Returns the class's serialization constant, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}
