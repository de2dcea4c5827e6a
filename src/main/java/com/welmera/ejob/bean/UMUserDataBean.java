/*
 * Holds an IM user profile whose fields are read-only except is_login, which only the client sets.
 * AboutDataBean and PersonalsTwoBean reuse all of it by extending it. Both uid and umeng_id are
 * present, so a lookup must use the same kind of id it was built with.
 */
package com.welmera.ejob.bean;

import java.util.List;

/**
 * An IM/user profile. ids may be app uids or OpenIM umeng_ids. tags is a list here.
 * is_login is set on the client from the IM online status.
 */
public class UMUserDataBean {
	private String uid;
	private String umeng_id;
	private String name;
	private String nickname;
	private String avatar;
	private String age;
	private String sex;
	private String company;
	private String workstatus;
	private String district;
	private String hometown;
	private String liveplace;
	private String signature;
	/**
	 * A count kept as text.
	 */
	private String zans;
	private List<String> tags;
	/**
	 * Stays false until setIs_login runs, so a user whose status was never checked reads as
	 * offline.
	 */
	private boolean is_login;

	public String getUid() {
		return uid;
	}

	public String getUmeng_id() {
		return umeng_id;
	}

	public String getName() {
		return name;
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

	public String getDistrict() {
		return district;
	}

	public String getHometown() {
		return hometown;
	}

	public String getLiveplace() {
		return liveplace;
	}

	public String getSignature() {
		return signature;
	}

	public String getZans() {
		return zans;
	}

	public List<String> getTags() {
		return tags;
	}

	public boolean is_login() {
		return is_login;
	}

	public void setIs_login(boolean is_login) {
		this.is_login = is_login;
	}
}
