/*
 * Asks the Wi-Fi screen to refresh its list on each Wi-Fi state broadcast by sending a message to
 * its handler.
 */
package com.welmera.ejob.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmera.ejob.activity.WifiActivity;

/**
 * WLAN开关或连接状态变化时，让WifiActivity刷新列表
 */
public class WifiStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // mInstance is null while that screen does not exist, and then the broadcast is dropped.
        if (WifiActivity.mInstance != null) {
            WifiActivity.mInstance.handler.sendEmptyMessage(0);
        }
    }
}
