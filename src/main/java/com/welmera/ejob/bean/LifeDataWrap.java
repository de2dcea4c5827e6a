/*
 * Holds only a public list of LifeDataBean, with no state field.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class LifeDataWrap {
	public List<LifeDataBean> data;
}
