/*
 * Callback pair marking the start of a load and its end, with the end carrying an untyped result
 * object.
 */
package com.welmera.ejob.callback;

public interface LoadFinishCallBack {
    void loadStart();
    void loadFinish(Object o);
}
