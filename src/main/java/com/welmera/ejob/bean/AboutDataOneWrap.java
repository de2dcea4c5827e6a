/*
 * State string plus a single AboutDataOneBean held as public fields.
 */
package com.welmera.ejob.bean;

public class AboutDataOneWrap {
	public String state;
	public AboutDataOneBean data;
}
