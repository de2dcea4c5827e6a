/*
 * Pairs a string state with a UbBillBean payload in public fields.
 */
package com.welmera.ejob.bean;

public class UbBillWrap {
    public String state;
    public UbBillBean data;
}
