/*
 * Holds a user's counters: score, zans, flowers, and counts of profiles, favorites, interviews,
 * tracked and recommended items. Each value has a plain getter and setter. All values are stored
 * as strings exactly as set, so a caller doing arithmetic must parse them first and handle null or
 * non-numeric text.
 */
package com.welmera.ejob.bean;

public class MyNumBean {

	/**
	 * Nullable strings; nothing here parses or checks them.
	 */
	private String score;
	private String zans;
	private String flowers;
	// 简历
	private String profile_num;
	// 收藏
	private String favorite_num;
	// 面试
	private String interview_num;
	// 追踪
	private String track_num;
	// 推荐
	private String tuijian_num;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getZans() {
		return zans;
	}

	public void setZans(String zans) {
		this.zans = zans;
	}

	public String getFlowers() {
		return flowers;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	public String getProfile_num() {
		return profile_num;
	}

	public void setProfile_num(String profile_num) {
		this.profile_num = profile_num;
	}

	public String getFavorite_num() {
		return favorite_num;
	}

	public void setFavorite_num(String favorite_num) {
		this.favorite_num = favorite_num;
	}

	public String getInterview_num() {
		return interview_num;
	}

	public void setInterview_num(String interview_num) {
		this.interview_num = interview_num;
	}

	public String getTrack_num() {
		return track_num;
	}

	public void setTrack_num(String track_num) {
		this.track_num = track_num;
	}

	public String getTuijian_num() {
		return tuijian_num;
	}

	public void setTuijian_num(String tuijian_num) {
		this.tuijian_num = tuijian_num;
	}

}
