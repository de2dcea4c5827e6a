/*
 * Holds one title and one HTML body as read-only strings.
 */
package com.welmera.ejob.bean;

/**
 * content is HTML.
 */
public class OfflineStoreBean {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
