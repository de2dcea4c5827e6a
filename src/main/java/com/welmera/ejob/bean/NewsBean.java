/*
 * Holds one news row as three read-only strings: an id, a title and a thumbnail reference.
 */
package com.welmera.ejob.bean;

/**
 * A news row.
 */
public class NewsBean {
	private String id;
	private String title;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}
}
