/*
 * Sends an asynchronous GET to a lookup address built from the ssid and bssid and passes the
 * response body to the caller's callback. getInstance builds a new object on every call. The
 * private load method posts a form map and reports through the mCallback field, sending code 200
 * only when CommonApi.isParse accepts the body.
 */
package com.welmera.ejob.api;

import com.squareup.okhttp.Request;
import com.welmera.ejob.callback.GetBeanCallBack;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.OkHttpClientManager;

import java.util.Map;

public class WiFIApi {

	private WiFIApi() {

	}

	public static WiFIApi getInstance() {
		return new WiFIApi();
	}

	GetResultCallBack mCallback;

	public void wifi(String ssid, String bssid,final GetBeanCallBack<String> callback) {
		
		String query = "ssid="+ssid+"&bssid="+bssid;
		
		OkHttpClientManager.getAsyn("http://wifi-lookup.example/wifi.php?"+query,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// On any request failure the callback receives a null result with code
						// 400, so callers must check the code before using the string.
						callback.getResult(null,400);
					}

					@Override
					public void onResponse(String response) {
						callback.getResult(response,200);
					}
				});

		
	}


	


	private void load(String url, Map<String, String> map) {
		OkHttpClientManager.postAsyn(url, map,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						mCallback.getResult(request.toString(), 400);
					}

					@Override
					public void onResponse(String response) {
						try {
							if (CommonApi.isParse(response)) {
								mCallback.getResult(response, 200);
							} else {
								mCallback.getResult(response, 400);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
