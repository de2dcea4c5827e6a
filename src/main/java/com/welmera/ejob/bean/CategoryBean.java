/*
 * Holds a category's id, color, name and thumb as public strings; the constructor takes them in
 * that order.
 */
package com.welmera.ejob.bean;

public class CategoryBean {
	public String id;
	public String color;
	public String name;
	public String thumb;

	public CategoryBean(String id, String color, String name, String thumb) {
		this.color = color;
		this.name = name;
		this.thumb = thumb;
		this.id = id;
	}
}
