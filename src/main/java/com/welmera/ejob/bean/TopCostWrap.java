/*
 * State string plus a list of TopCostBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class TopCostWrap {
	public String state;
	public List<TopCostBean> data;
}
