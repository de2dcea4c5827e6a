/*
 * Holds a login flag, false by default, and an um_id string, each with a plain accessor pair.
 */
package com.welmera.ejob.bean;

public class UMLoginBean {
	private boolean login;
	private String um_id;

	public String getUm_id() {
		return um_id;
	}

	public void setUm_id(String um_id) {
		this.um_id = um_id;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
