package com.welmera.ejob.um;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.welmera.ejob.application.MyApplication;

/**
 * Starts the IM SDK; MyApplication runs it once, outside the IM service process.
 */
public class InitHelper {

	public static void initYWSDK(Application application) {
		YWAPI.init(application, MyApplication.APP_KEY);
	}
}
