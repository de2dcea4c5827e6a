package com.welmera.ejob.bean;

/**
 * Holds one InterViewBean rather than a list.
 */
public class InterViewWrap {
	public InterViewBean data;

	/**
	 * message is the interview notice, contact the company contact person, phone is dialled.
	 */
	public static class InterViewBean {
		private String message;
		private String phone;
		private String contact;

		public String getMessage() {
			return message;
		}

		public String getPhone() {
			return phone;
		}

		public String getContact() {
			return contact;
		}
	}
}
