package com.soldabex.safe.sdk.internal;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts preference values: AES with a key made from the app's package name, written as Base64
 * text so the result can be stored as a string. Text that isn't such a value decrypts to itself.
 */
final class SecretCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private final SecretKeySpec key;

    SecretCipher() {
        SecretKeySpec spec = null;
        try {
            byte[] seed = SdkEnvironment.getContext().getPackageName().getBytes("UTF-8");
            spec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(seed), "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        key = spec;
    }

    public byte[] encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encode(cipher.doFinal(plain), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return plain;
        }
    }

    public byte[] decrypt(byte[] encoded) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        } catch (Exception e) {
            return encoded;
        }
    }
}
