/*
 * Immutable event carrying one result string, fixed at construction.
 */
package com.welmera.ejob.bean.event;

public class BinPhoneEvent {
    private String result;

    public BinPhoneEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
