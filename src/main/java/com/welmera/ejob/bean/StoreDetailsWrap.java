package com.welmera.ejob.bean;

/**
 * Plain {state, msg} result: state 1 means success, otherwise msg explains why.
 */
public class StoreDetailsWrap {
	private int state;
	private String msg;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}
}
