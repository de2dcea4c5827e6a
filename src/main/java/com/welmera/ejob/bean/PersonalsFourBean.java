package com.welmera.ejob.bean;

import java.io.Serializable;

/**
 * A circle. status "0" means not followed; it is toggled locally. Serializable because it
 * travels in an Intent extra.
 */
public class PersonalsFourBean implements Serializable {
	private String id;
	private String name;
	private String status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
