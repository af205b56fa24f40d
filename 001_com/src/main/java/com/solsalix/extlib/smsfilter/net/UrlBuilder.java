package com.solsalix.extlib.smsfilter.net;

import java.security.MessageDigest;

/**
 * Appends the request's signature (MD5 of its data) and time to a service URL ending in "?".
 */
public class UrlBuilder {
    public static String buildUrl(String data, String baseUrl) {
        return baseUrl + "t=" + System.currentTimeMillis() + "&sign=" + md5(data);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
