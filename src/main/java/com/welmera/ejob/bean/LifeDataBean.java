/*
 * Holds a time string and an um_id string, each with a plain getter and setter.
 */
package com.welmera.ejob.bean;

/**
 * 
 * @ClassName: LifeDataBean<br/>
 * @Description: 求职圈公告
 * 
 */
public class LifeDataBean {
	private String time;
	private String um_id;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUm_id() {
		return um_id;
	}

	public void setUm_id(String um_id) {
		this.um_id = um_id;
	}
}
