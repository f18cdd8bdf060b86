/*
 * Serializable bean for one saved entry with id, pid, name, addtime and type, all kept as strings.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MyShouCang implements Serializable {

	/**
	 * 我的收藏的一项
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String pid;
	private String name;
	private String addtime;
	/**
	 * A free string. This class does not restrict its values, so callers that branch on it must
	 * handle values they do not expect.
	 */
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
