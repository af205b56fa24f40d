package com.soldabex.safe.sdk.internal;

/**
 * The SDK's settings for this host app: cloud address, app facts sent with every request, debug
 * switch and versions.
 */
public final class AppConfig {

    public String baseUrl;
    public String brand;
    public String platform;
    public String product;
    public boolean debug;
    public String channel;
    public int versionCode;
    public String versionName;
    public String versionSdk;
}
