package com.welmera.ejob.bean;

import java.util.List;

/**
 * Collects the ImageBean results of a multi-image upload; getData() returns the list itself, so
 * callers add to it.
 */
public class ImgBean {
	private List<ImageBean> data;

	public ImgBean(List<ImageBean> data) {
		this.data = data;
	}

	public List<ImageBean> getData() {
		return data;
	}
}
