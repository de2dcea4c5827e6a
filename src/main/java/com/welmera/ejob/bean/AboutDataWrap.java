/*
 * State string plus a single AboutDataBean held as public fields.
 */
package com.welmera.ejob.bean;

public class AboutDataWrap {
	public String state;

	public AboutDataBean data;
}
