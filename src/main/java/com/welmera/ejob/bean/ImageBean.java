package com.welmera.ejob.bean;

/**
 * The whole response of one image upload.
 */
public class ImageBean {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private String id;

		public String getId() {
			return id;
		}
	}
}
