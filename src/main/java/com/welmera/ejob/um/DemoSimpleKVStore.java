package com.welmera.ejob.um;

import com.welmera.ejob.application.MyApplication;

/**
 * IM notification options kept in the app's preferences; 1 means on, and both default to on.
 */
public class DemoSimpleKVStore {

	public static int getNeedSound() {
		return MyApplication.sf.getInt("need_sound", 1);
	}

	public static int getNeedVibration() {
		return MyApplication.sf.getInt("need_vibration", 1);
	}
}
