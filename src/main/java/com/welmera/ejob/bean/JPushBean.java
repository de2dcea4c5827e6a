package com.welmera.ejob.bean;

/**
 * The JPush extras JSON. duration is in seconds.
 */
public class JPushBean {
	private String type;
	private String content;
	private int duration;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public int getDuration() {
		return duration;
	}
}
