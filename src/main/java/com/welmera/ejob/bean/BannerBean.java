/*
 * Holds an integer state and a nested DataEntity with pagenum and content strings, each exposed
 * through a plain getter and setter with no checks.
 */
package com.welmera.ejob.bean;

public class BannerBean {

	private int state;
	private DataEntity data;

	public void setState(int state) {
		this.state = state;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * Static nested, so it can be created without a BannerBean instance.
	 */
	public static class DataEntity {
		private String pagenum;
		private String content;

		public void setPagenum(String pagenum) {
			this.pagenum = pagenum;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPagenum() {
			return pagenum;
		}

		public String getContent() {
			return content;
		}
	}
}
