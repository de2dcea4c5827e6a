/*
 * Holds the invite summary: a total money string and a list of invited users, each with name,
 * state, reward and time as strings.
 */
package com.welmera.ejob.bean;

import java.util.List;

/**
 * money is a decimal string; datas are the invited users.
 */
public class RecommendBean {
	/**
	 * Parse before arithmetic, e.g. new BigDecimal("12.50").
	 */
	private String money;
	private List<DatasEntity> datas;

	public String getMoney() {
		return money;
	}

	public List<DatasEntity> getDatas() {
		return datas;
	}

	public static class DatasEntity {
		private String name;
		private String state;
		private String reward;
		private String time;

		public String getName() {
			return name;
		}

		public String getState() {
			return state;
		}

		public String getReward() {
			return reward;
		}

		public String getTime() {
			return time;
		}
	}
}
