/*
 * The private int state has no accessor here; only the public data list is reachable.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class OfflineStoreWrap {

	private int state;
	public List<OfflineStoreBean> data;

}
