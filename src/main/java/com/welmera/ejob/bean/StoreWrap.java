/*
 * State string plus a list of ShopBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class StoreWrap {
	public String state;
	public List<ShopBean> data;
}
