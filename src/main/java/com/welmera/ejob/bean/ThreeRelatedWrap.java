/*
 * State string plus a list of ThreeRelatedBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class ThreeRelatedWrap {
	public String state;
	public List<ThreeRelatedBean> data;
}
