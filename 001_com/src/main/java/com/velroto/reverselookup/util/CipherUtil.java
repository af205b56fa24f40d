package com.velroto.reverselookup.util;

/**
 * Digests used to sign look-up requests.
 */
public class CipherUtil {
    /** The 40-character hex digest of Utils.md5. */
    public static String md5(String text) {
        return Utils.md5(text);
    }
}
