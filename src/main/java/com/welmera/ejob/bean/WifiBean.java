package com.welmera.ejob.bean;

/**
 * A scanned network (not parsed from JSON). level is the absolute dBm value. pwds is derived from
 * capabilities: WPA or WEP networks need a password.
 */
public class WifiBean {
	private String ssid;
	private String bssid;
	private String capabilities;
	private int level;
	private boolean connect;
	private boolean pwds;

	public WifiBean(String ssid, String bssid, String capabilities, int level, boolean connect) {
		this.ssid = ssid;
		this.bssid = bssid;
		this.capabilities = capabilities;
		this.level = level;
		this.connect = connect;
		this.pwds = capabilities != null && (capabilities.contains("WPA") || capabilities.contains("WEP"));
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
