/*
 * State string plus a single MyNumBean held as public fields.
 */
package com.welmera.ejob.bean;

public class MyNumWrap {
	public String state;
	public MyNumBean data;
}
