package com.welmera.ejob.bean;

/**
 * A goods row: jiage is the price in U币, shuliang the stock, yidui the redeemed count.
 */
public class ShopBean {
	private String id;
	private String title;
	private String thumb;
	private String jiage;
	private String shuliang;
	private String yidui;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getJiage() {
		return jiage;
	}

	public String getShuliang() {
		return shuliang;
	}

	public String getYidui() {
		return yidui;
	}
}
