package com.velroto.reverselookup.util;

/**
 * Digests used to sign look-up requests, and the cipher of the extra-info pages' data.
 */
public class CipherUtil {
    /** The 40-character hex digest of Utils.sha1. */
    public static String sha1(String text) {
        return Utils.sha1(text);
    }

    /**
     * Stand-in: the extra-info pages' data is ciphered with the product's own hidden key, which
     * is not in this tree, so this decodes nothing and refuses.
     */
    public static String decrypt(String data) {
        throw new UnsupportedOperationException("the extra-info cipher is not in this build");
    }
}
