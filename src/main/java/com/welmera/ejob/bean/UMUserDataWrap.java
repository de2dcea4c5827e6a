/*
 * Parsed from the profile lookup response; getUMUserHttp uses only the first entry of data.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class UMUserDataWrap {
	public String state;
	public List<UMUserDataBean> data;
}
