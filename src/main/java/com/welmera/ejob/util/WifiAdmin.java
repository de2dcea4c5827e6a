/*
 * A thin wrapper over the system WifiManager for switching Wi-Fi on and off, scanning, reading the
 * current connection and connecting by SSID. A connection either reuses a saved configuration
 * matched by quoted SSID, or uses one built with CreateWifiInfo and passed to addNetwork.
 */
package com.welmera.ejob.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WifiManager的封装：开关、扫描、连接
 */
public class WifiAdmin {

    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        // The application context is used so that the held WifiManager keeps no Activity alive.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isOpenWifi() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    public void closeWifi() {
        mWifiManager.setWifiEnabled(false);
    }

    public void startScan() {
        // This only requests a scan. getWifiList returns whatever results the system holds, which
        // may come from an earlier scan until the new one completes.
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /**
     * 当前连接，SSID带引号
     */
    public WifiInfo giveWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public int getNetworkId() {
        // WifiInfo reports -1 here when no network is connected.
        return mWifiManager.getConnectionInfo().getNetworkId();
    }

    public void disconnectWifi(int netId) {
        // Disabling the network first keeps the system from reconnecting to it right after the
        // disconnect.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * 连接已配置过的网络，没有配置过返回false
     */
    public boolean connectConfiguration(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            // Saved configurations store the SSID wrapped in double quotes, so the plain name is
            // quoted before comparing: MyNet is matched against "MyNet".
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                // Passing true disables the other saved networks so that the system attempts this
                // one. The first match wins.
                return mWifiManager.enableNetwork(config.networkId, true);
            }
        }
        return false;
    }

    /**
     * 添加网络并连接
     */
    public void addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        mWifiManager.enableNetwork(netId, true);
    }

    /**
     * @param type 1 无密码，2 WEP，3 WPA-PSK
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            // A quoted WEP key is read as ASCII text rather than hex, and both open and shared
            // authentication are allowed.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == 3) {
            // A quoted pre-shared key is treated as an ASCII passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        // A type other than 1, 2 or 3 returns a configuration with only the SSID set, and password
        // is unused for type 1.
        return config;
    }
}
