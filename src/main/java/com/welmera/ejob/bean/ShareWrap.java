/*
 * State string plus a list of ShareBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class ShareWrap {
	public String state;
	public List<ShareBean> data;
}
