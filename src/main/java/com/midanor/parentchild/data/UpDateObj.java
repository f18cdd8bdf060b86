/*
 * Bean extending Base holding an int version, which is 0 until set, and a url string.
 */
package com.midanor.parentchild.data;

public class UpDateObj extends Base {

	/**
	 * 检查版本返回的信息
	 */
	private static final long serialVersionUID = 1L;
	private int version;
	private String url;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
