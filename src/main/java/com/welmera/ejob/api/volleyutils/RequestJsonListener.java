/*
 * Typed callback pair that reports either a parsed result or a VolleyError.
 */
package com.welmera.ejob.api.volleyutils;

import com.android.volley.VolleyError;

public interface RequestJsonListener<T> {
   public void requestSuccess(T result);
   public void requestError(VolleyError error);
}
