package com.solsalix.extlib.smsfilter.net;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request data with AES (key: MD5 of the library id) and encodes it as Base64 text.
 */
public class Encryptor {
    private static final String KEY_SEED = "com.solsalix.extlib.smsfilter";
    private static Encryptor instance;
    private final SecretKeySpec key;

    public static synchronized Encryptor getInstance() {
        if (instance == null) {
            instance = new Encryptor();
        }
        return instance;
    }

    private Encryptor() {
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
