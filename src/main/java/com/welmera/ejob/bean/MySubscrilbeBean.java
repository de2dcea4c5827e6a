/*
 * Holds one U币 task row as read-only strings. price stays text, so summing prices over tasks needs
 * parsing first.
 */
package com.welmera.ejob.bean;

/**
 * A U币 task. done "1" means finished.
 */
public class MySubscrilbeBean {
	private String id;
	private String title;
	private String thumb;
	private String descriptions;
	private String price;
	/**
	 * Compare as text: a null done fails "1".equals(getDone()).
	 */
	private String done;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getPrice() {
		return price;
	}

	public String getDone() {
		return done;
	}
}
