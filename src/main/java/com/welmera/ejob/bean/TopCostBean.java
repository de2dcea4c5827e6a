package com.welmera.ejob.bean;

/**
 * A pin-to-top price option; id is sent back as toptype.
 */
public class TopCostBean {
	private String id;
	private String cost;

	public String getId() {
		return id;
	}

	public String getCost() {
		return cost;
	}
}
