/*
 * Holds the signed-in user and résumé. Identity fields (uid, token, umeng_id, umeng_pw, username,
 * avatar, company_id, tags) have getters only, while the profile fields also have setters. Setters
 * change only this object, and nothing in this class writes it back to prefs, so the caller has to
 * save it after editing.
 */
package com.welmera.ejob.bean;

/**
 * The logged-in user and résumé, cached as JSON in prefs "userbean". All values are strings;
 * sex is "1"/"2", birthday yyyy-MM-dd, and tags is a comma-separated string here.
 */
public class UserBean {
	private String uid;
	/**
	 * token and umeng_pw have no setters, so only a fresh parse replaces them.
	 */
	private String token;
	private String umeng_id;
	private String umeng_pw;
	private String username;
	private String name;
	private String nickname;
	private String avatar;
	/**
	 * Text codes, not ints: compare with "1".equals(getSex()).
	 */
	private String sex;
	/**
	 * Age math needs parsing first, e.g. "1990-05-01" gives the year 1990.
	 */
	private String birthday;
	private String educational;
	private String phone;
	private String wechat;
	private String qq;
	private String signature;
	private String idcard;
	private String company;
	/**
	 * company_id has a getter only while company has a setter, so setting a new company name
	 * leaves the id unchanged.
	 */
	private String company_id;
	private String liveplace;
	private String hopeplace;
	private String hometown;
	private String workstatus;
	/**
	 * One comma-separated string here but a List in UMUserDataBean, so it must be split, e.g.
	 * "a,b" gives [a, b].
	 */
	private String tags;

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getUmeng_id() {
		return umeng_id;
	}

	public String getUmeng_pw() {
		return umeng_pw;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEducational() {
		return educational;
	}

	public void setEducational(String educational) {
		this.educational = educational;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getLiveplace() {
		return liveplace;
	}

	public void setLiveplace(String liveplace) {
		this.liveplace = liveplace;
	}

	public String getHopeplace() {
		return hopeplace;
	}

	public void setHopeplace(String hopeplace) {
		this.hopeplace = hopeplace;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getWorkstatus() {
		return workstatus;
	}

	public void setWorkstatus(String workstatus) {
		this.workstatus = workstatus;
	}

	public String getTags() {
		return tags;
	}
}
