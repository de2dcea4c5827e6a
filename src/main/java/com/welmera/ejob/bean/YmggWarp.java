/*
 * Pairs a string state with a list of YmggBean entries in public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class YmggWarp {
    public String state;
    public List<YmggBean> data;
}
