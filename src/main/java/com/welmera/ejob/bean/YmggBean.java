/*
 * Read-only holder of five String fields with no setters or constructor arguments, so each getter
 * returns null until the fields are filled from outside these methods.
 */
package com.welmera.ejob.bean;

/**
 * An announcement, activity or subscription item.
 */
public class YmggBean {
	private String id;
	private String title;
	private String thumb;
	private String time;
	private String descriptions;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTime() {
		return time;
	}

	public String getDescriptions() {
		return descriptions;
	}
}
