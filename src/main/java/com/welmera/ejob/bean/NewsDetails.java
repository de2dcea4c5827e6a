/*
 * Holds an integer state and one DataEntity for a single news item, with plain getters and setters
 * that store values unchecked.
 */
package com.welmera.ejob.bean;

public class NewsDetails {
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
	 * Static nested, holding the item's id, input time, sources and content as strings.
	 */
	public static class DataEntity {
		private String id;
		private String inputtime;
		private String sources;
		private String content;

		public void setId(String id) {
			this.id = id;
		}

		public void setInputtime(String inputtime) {
			this.inputtime = inputtime;
		}

		public void setSources(String sources) {
			this.sources = sources;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getId() {
			return id;
		}

		public String getInputtime() {
			return inputtime;
		}

		public String getSources() {
			return sources;
		}

		public String getContent() {
			return content;
		}
	}
}
