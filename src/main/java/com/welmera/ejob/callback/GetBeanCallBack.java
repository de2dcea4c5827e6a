/*
 * Generic callback that receives a typed result together with an integer code.
 */
package com.welmera.ejob.callback;

public interface GetBeanCallBack<T> {
    void getResult(T bean, int code);
}
