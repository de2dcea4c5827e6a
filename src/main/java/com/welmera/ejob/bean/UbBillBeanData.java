package com.welmera.ejob.bean;

/**
 * One U币 record: value is positive for a gain; inputtime is epoch seconds.
 */
public class UbBillBeanData {
	private String note;
	private int value;
	private String inputtime;

	public String getNote() {
		return note;
	}

	public int getValue() {
		return value;
	}

	public String getInputtime() {
		return inputtime;
	}
}
