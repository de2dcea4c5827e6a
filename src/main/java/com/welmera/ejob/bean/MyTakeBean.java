package com.welmera.ejob.bean;

/**
 * A subscription channel. subscribed "1" means subscribed; note the singular description.
 */
public class MyTakeBean {
	private String id;
	private String name;
	private String thumb;
	private String description;
	private String subscribed;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDescription() {
		return description;
	}

	public String getSubscribed() {
		return subscribed;
	}
}
