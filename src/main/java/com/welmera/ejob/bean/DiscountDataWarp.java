/*
 * State string plus a single DiscountDataBean held as public fields.
 */
package com.welmera.ejob.bean;

public class DiscountDataWarp {
	public String state;
	public DiscountDataBean data;
}
