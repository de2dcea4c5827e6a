/*
 * State string plus a list of PersonalsOneBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class PersonalsOneWrap {
	public String state;
	public List<PersonalsOneBean> data;
}
