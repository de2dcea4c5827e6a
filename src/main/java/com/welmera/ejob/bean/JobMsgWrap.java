/*
 * State string plus a list of JobMsgBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class JobMsgWrap {
	public String state;
	public List<JobMsgBean> data;
}
