package com.welmera.ejob.bean;

/**
 * A city/job tree node. child 0 marks a leaf.
 */
public class ChooseBean {
	private String id;
	private String name;
	private int child;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getChild() {
		return child;
	}
}
