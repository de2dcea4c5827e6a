package com.welmera.ejob.bean;

/**
 * A scanned network (not parsed from JSON); bssid and level are not kept. pwds is derived from
 * capabilities: WPA or WEP networks need a password.
 */
public class WifiBean {
	private String ssid;
	private String capabilities;
	private boolean connect;
	private boolean pwds;

	public WifiBean(String ssid, String bssid, String capabilities, int level, boolean connect) {
		this.ssid = ssid;
		this.capabilities = capabilities;
		this.connect = connect;
		this.pwds = capabilities.contains("WPA") || capabilities.contains("WEP");
	}

	public String getSsid() {
		return ssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public boolean isConnect() {
		return connect;
	}

	public boolean isPwds() {
		return pwds;
	}
}
