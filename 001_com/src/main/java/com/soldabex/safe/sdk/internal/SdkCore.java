package com.soldabex.safe.sdk.internal;

import java.util.Map;
import java.util.UUID;

/**
 * The SDK's identity toward the cloud: app key (the host's package), debug switch, and per
 * request a session id and time stamp.
 */
public final class SdkCore {

    public static String appKey;
    private static boolean debug;

    public final String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    public final long timestamp = System.currentTimeMillis();

    public static void init(String key, boolean debugEnabled) {
        appKey = key;
        debug = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    /**
     * An answer is genuine when its "m" header is the MD5 of its body.
     */
    public static boolean verifySignature(Map<String, String> headers, byte[] data) {
        String sign = headers != null ? headers.get("m") : null;
        return sign != null && sign.equalsIgnoreCase(Digest.digestHex(data, "MD5"));
    }
}
