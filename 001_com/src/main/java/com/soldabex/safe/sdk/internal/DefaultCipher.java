package com.soldabex.safe.sdk.internal;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of request and response bodies when no session key is negotiated (debug off):
 * AES with a key made from the SDK's app key.
 */
final class DefaultCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private DefaultCipher() {
    }

    static byte[] encrypt(byte[] plain) {
        return doFinal(Cipher.ENCRYPT_MODE, plain);
    }

    static byte[] decrypt(byte[] encrypted) {
        return doFinal(Cipher.DECRYPT_MODE, encrypted);
    }

    private static byte[] doFinal(int mode, byte[] data) {
        try {
            String appKey = SdkCore.appKey == null ? "" : SdkCore.appKey;
            byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
