/*
 * Holds one row of the discount shop list as read-only strings. Fields that look numeric, such as
 * stars, avg_spend and distance, stay text and must be parsed by the caller.
 */
package com.welmera.ejob.bean;

/**
 * A discount shop row. is_open "1" means open now.
 */
public class DiscountBean {
	private String id;
	private String title;
	private String thumb;
	private String descriptions;
	private String discount_text;
	private String avg_spend;
	private String stars;
	/**
	 * Compare as text: only "1" counts as open, and a null value fails "1".equals(getIs_open()).
	 */
	private String is_open;
	private String distance;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getDiscount_text() {
		return discount_text;
	}

	public String getAvg_spend() {
		return avg_spend;
	}

	public String getStars() {
		return stars;
	}

	public String getIs_open() {
		return is_open;
	}

	public String getDistance() {
		return distance;
	}
}
