/*
 * Holds one nearby person's uid, avatar, sex code and distance, all as read-only strings.
 */
package com.welmera.ejob.bean;

/**
 * A nearby person. sex "2" is female.
 */
public class PersonalsOneBean {
	private String uid;
	private String avatar;
	private String sex;
	private String distance;

	public String getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getDistance() {
		return distance;
	}
}
