/*
 * State string plus a list of FootPrintBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class FootPrintBeanWrap {
	public String state;
	public List<FootPrintBean> data;
}
