/*
 * Bean extending Base that pairs one user_name and user_photo with a list of MyHuiFu entries.
 */
package com.midanor.parentchild.data;

import java.util.ArrayList;
import java.util.List;

public class MyHuiFuList extends Base {

	/**
	 * 我的回复列表
	 */
	private static final long serialVersionUID = 1L;
	private String user_name;
	private String user_photo;
	/**
	 * Created empty up front and handed out by reference from getMyHuiFus, so callers add entries
	 * in place.
	 */
	private List<MyHuiFu> myHuiFus = new ArrayList<MyHuiFu>();

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public List<MyHuiFu> getMyHuiFus() {
		return myHuiFus;
	}

}
