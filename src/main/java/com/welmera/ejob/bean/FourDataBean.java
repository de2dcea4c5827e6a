/*
 * Holds one circle member's profile as read-only strings, with uid on the app side and umeng_id on
 * the IM side, plus an int pin flag.
 */
package com.welmera.ejob.bean;

/**
 * A member of one circle. top is 1 when the member is pinned.
 */
public class FourDataBean {
	private String uid;
	private String umeng_id;
	private String nickname;
	private String avatar;
	private String age;
	private String sex;
	private String company;
	private String workstatus;
	private String hometown;
	private String signature;
	/**
	 * An int, unlike the string flags elsewhere, so test it with top == 1 rather than comparing
	 * strings.
	 */
	private int top;

	public String getUid() {
		return uid;
	}

	public String getUmeng_id() {
		return umeng_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getCompany() {
		return company;
	}

	public String getWorkstatus() {
		return workstatus;
	}

	public String getHometown() {
		return hometown;
	}

	public String getSignature() {
		return signature;
	}

	public int getTop() {
		return top;
	}
}
