/*
 * Holds the goods-detail response: an outer data holder and a DataEntity whose thumb, price,
 * redeemed count, summary and HTML body are read-only strings.
 */
package com.welmera.ejob.bean;

/**
 * The whole goods-detail response; data is one object.
 */
public class StoreDetailsBean {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	/**
	 * content is HTML.
	 */
	public static class DataEntity {
		private String thumb;
		/**
		 * jiage and yidui have the same names as in ShopBean.
		 */
		private String jiage;
		private String yidui;
		private String descriptions;
		private String content;

		public String getThumb() {
			return thumb;
		}

		public String getJiage() {
			return jiage;
		}

		public String getYidui() {
			return yidui;
		}

		public String getDescriptions() {
			return descriptions;
		}

		public String getContent() {
			return content;
		}
	}
}
