/*
 * Holds the detail of one discount shop: contact details, hours and rules as strings, the banner
 * image list, and a list of NearbyBean rows. All members are read-only. Each nested NearbyBean
 * carries only an id, a title and a discount text.
 */
package com.welmera.ejob.bean;

import java.util.List;

/**
 * Shop detail. images feeds the banner; location_lat/location_lng stay strings.
 */
public class DiscountDataBean {
	private String id;
	private String title;
	private String address;
	private String phone;
	private String open_hour;
	private String instruction;
	private String descriptions;
	private String discount_text;
	private String rules;
	private String stars;
	/**
	 * Both coordinates must be parsed before any map use, e.g.
	 * Double.parseDouble(getLocation_lat()).
	 */
	private String location_lat;
	private String location_lng;
	private List<String> images;
	private List<NearbyBean> nearby;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getOpen_hour() {
		return open_hour;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getDiscount_text() {
		return discount_text;
	}

	public String getRules() {
		return rules;
	}

	public String getStars() {
		return stars;
	}

	public String getLocation_lat() {
		return location_lat;
	}

	public String getLocation_lng() {
		return location_lng;
	}

	public List<String> getImages() {
		return images;
	}

	public List<NearbyBean> getNearby() {
		return nearby;
	}

	/**
	 * Carries fewer fields than DiscountBean, with no thumb, stars or distance.
	 */
	public static class NearbyBean {
		private String id;
		private String title;
		private String discount_text;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDiscount_text() {
			return discount_text;
		}
	}
}
