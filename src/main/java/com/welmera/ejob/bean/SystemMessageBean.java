package com.welmera.ejob.bean;

/**
 * A system notice. mark "interview" offers a rating of rid.
 */
public class SystemMessageBean {
	private String rid;
	private String title;
	private String content;
	private String inputtime;
	private String mark;

	public String getRid() {
		return rid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getMark() {
		return mark;
	}
}
