/*
 * Holds a title string and a content string as a plain bean that extends Base. Both stay null
 * until their setters are called.
 */
package com.midanor.parentchild.data;

public class AboutUs extends Base {

	/**
	 * 关于我们等页面的内容
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
