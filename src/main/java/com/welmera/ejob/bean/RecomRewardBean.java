package com.welmera.ejob.bean;

import java.util.List;

/**
 * The whole ranking response.
 */
public class RecomRewardBean {
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * level is set by the client from the position.
	 */
	public static class DataEntity {
		private String name;
		private String money;
		private String avatar;
		private String level;

		public String getName() {
			return name;
		}

		public String getMoney() {
			return money;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setLevel(String level) {
			this.level = level;
		}
	}
}
