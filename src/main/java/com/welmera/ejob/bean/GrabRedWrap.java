/*
 * Holds a state string and one GrabRedBean describing a red packet batch. The batch carries its
 * id, total count, given, grabbed and remaining counts, and start time. Every value is a string,
 * so callers must parse counts before comparing or adding them.
 */
package com.welmera.ejob.bean;

public class GrabRedWrap {
	public String state;
	public GrabRedBean data;

	/**
	 * An inner class rather than static nested, so creating one directly needs an enclosing
	 * GrabRedWrap instance.
	 */
	public class GrabRedBean {
		private String id;
		private String num; // red packet total number
		private String num_gived; // 发放
		private String num_grabed; // 被抢的
		private String num_left;// 剩余
		private String start_time;

		public String getNum_grabed() {
			return num_grabed;
		}

		public void setNum_grabed(String num_grabed) {
			this.num_grabed = num_grabed;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum_gived() {
			return num_gived;
		}

		public void setNum_gived(String num_gived) {
			this.num_gived = num_gived;
		}

		public String getNum_left() {
			return num_left;
		}

		public void setNum_left(String num_left) {
			this.num_left = num_left;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
	}
}
