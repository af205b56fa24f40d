package com.belroto.utils.plugin.net;

/**
 * SDK version part of an ad response.
 */
public class SdkVersionInfo {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
