/*
 * State string plus a single ShareBean held as public fields.
 */
package com.welmera.ejob.bean;

public class ThreeDataWrap {
	public String state;
	public ShareBean data;
}
