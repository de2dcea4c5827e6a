/*
 * Callback pair that reports a raw string result or a VolleyError.
 */
package com.welmera.ejob.api.volleyutils;

import com.android.volley.VolleyError;

public interface RequestListener {
   public void requestSuccess(String result);
   public void requestError(VolleyError error);
}
