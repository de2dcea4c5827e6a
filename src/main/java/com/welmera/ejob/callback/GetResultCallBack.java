/*
 * Callback that receives a result string together with an integer code.
 */
package com.welmera.ejob.callback;

public interface GetResultCallBack {
    void getResult(String result,int code);
}
