/*
 * State string plus a list of CategoryBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class CategoryWrap {
	public String state;
	public List<CategoryBean> data;
}
