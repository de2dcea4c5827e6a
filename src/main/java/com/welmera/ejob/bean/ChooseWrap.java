/*
 * State string plus a list of ChooseBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class ChooseWrap {
	public String state;
	public List<ChooseBean> data;
}
