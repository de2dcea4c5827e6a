package com.welmera.ejob.bean;

/**
 * Holds one RecommendBean, read through getData() rather than a public field.
 */
public class RecommendWrap {
	private RecommendBean data;

	public RecommendBean getData() {
		return data;
	}
}
