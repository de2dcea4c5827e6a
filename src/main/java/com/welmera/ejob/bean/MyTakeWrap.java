/*
 * State string plus a list of MyTakeBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class MyTakeWrap {
	public String state;
	public List<MyTakeBean> data;
}
