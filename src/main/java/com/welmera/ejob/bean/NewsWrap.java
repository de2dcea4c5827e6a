/*
 * State string plus a list of NewsBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class NewsWrap {
	public String state;
	public List<NewsBean> data;
}
