/*
 * State string plus a list of DiscountBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class DiscountWrap {

	public String state;
	public List<DiscountBean> data;

}
