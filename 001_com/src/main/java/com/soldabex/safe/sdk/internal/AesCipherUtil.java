/*
 * Encrypts and decrypts files, streams and byte arrays with AES in CBC mode with PKCS5 padding.
 * Every operation goes through createCipher, which derives a 128-bit key from the fixed password
 * and salt with PBKDF2 and pairs it with the fixed IV. Data written here can therefore be read
 * back only through these same constants. When no cipher can be built, the decrypting and
 * byte-array methods return early or yield null.
 */
package com.soldabex.safe.sdk.internal;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipherUtil {
    // 加密解密过程中所使用的盐、向量以及密码，必须保证在加密和解密过程中使用的这三个参数，其值都一致，否则解密就会失败
    private static final String SALT_BASE64 = "mUwZQVL0UijPOwVuaK+ff4VgD/8=";
    private static final String IV_BASE64 = "62HZfHR+xBnygXesV7+UTg==";
    private static final String PASSWORD = "PLACEHOLDER_AES_PASSWORD";


    /**
     * 生成的盐数组的大小，单位字节
     */
    private static final int SALT_LENGTH = 16;    // 生成的SALT长度

    /**
     * 128 bits gives a 16-byte key, which selects AES-128.
     */
    private static final int KEY_SIZE_BITS = 128;  // PBE密钥长度
    /**
     * Each createCipher call reruns all 65536 PBKDF2 rounds, because the derived key is not cached
     * anywhere.
     */
    private static final int ITERATIONS = 65536;   // PBE迭代次数
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static void encryptFile(File srcFile, File destFile) {
        Cipher cipher = createCipher(true, KEY_SIZE_BITS);

        FileInputStream in = null;
        CipherOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            // Plaintext read from srcFile is encrypted as it is written through this stream into
            // destFile.
            out = new CipherOutputStream(new FileOutputStream(destFile), cipher);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // I/O failures reach the caller as an unchecked RuntimeException wrapping the
            // IOException.
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing the cipher stream runs the cipher's final step, which writes the last
                // padded block; the ciphertext is incomplete until this close has run.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike encryptFile, I/O errors propagate as IOException, and if no cipher can be built the
     * method returns before destFile is even opened.
     */
    public static void decryptFile(File srcFile, File destFile) throws IOException {
        CipherInputStream in = null;
        FileOutputStream out = null;
        Cipher cipher = createCipher(false, KEY_SIZE_BITS);
        if (cipher == null) {
            return;
        }

        try {
            in = new CipherInputStream(new FileInputStream(srcFile), cipher);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int len;
            // Bytes arrive already decrypted; the padding is checked and stripped when the end of
            // the source is reached.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a reader that decrypts lazily as it is read, decoding bytes with the platform
     * default charset; closing the reader also closes in. Yields null when no cipher could be
     * built.
     */
    public static BufferedReader decryptStream(InputStream in) {
        Cipher cipher = createCipher(false, KEY_SIZE_BITS);
        if (cipher == null) {
            return null;
        }

        CipherInputStream cis = new CipherInputStream(in, cipher);
        return new BufferedReader(new InputStreamReader(cis));
    }

    @SuppressWarnings("unused")
    private static byte[] encrypt(byte[] origin) {
        return doFinal(origin, true);
    }

    @SuppressWarnings("unused")
    private static byte[] decrypt(byte[] origin) {
        return doFinal(origin, false);
    }

    /**
     * One-shot transform of the whole array; any failure, such as a padding error when decrypting
     * data not made by this class, is printed and yields null.
     */
    private static byte[] doFinal(byte[] data, boolean encrypt) {
        try {
            Cipher cipher = createCipher(encrypt, KEY_SIZE_BITS);
            if (cipher == null) {
                return null;
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new Cipher on every call; keySizeBits must be an AES key length for init to accept
     * the key. A null key from deriveKey, or any provider error, is printed and produces a null
     * result.
     */
    public static Cipher createCipher(boolean encrypt, int keySizeBits) {
        IvParameterSpec paramSpec = new IvParameterSpec(decodeBase64(IV_BASE64));
        SecretKeySpec key = deriveKey(PASSWORD, SALT_BASE64, keySizeBits);
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            // CBC needs an IV exactly one AES block long; otherwise init throws and the catch
            // turns that into null.
            cipher.init(mode, key, paramSpec);
        } catch (Exception e) {
            e.printStackTrace();
            cipher = null;
        }
        return cipher;
    }

    /**
     * 加密秘钥的生成策略和解密秘钥的生成策略，使用相同的salt（盐）、向量以及password（密码），则可以保证加密和解密的结果能保持一致
     * （相同的密文）
     *
     * @param password   自定义的密码
     * @param saltBase64 盐
     * @param keySize    密钥长度
     * @return 返回密钥
     */
    private static SecretKeySpec deriveKey(String password, String saltBase64, int keySize) {
        SecretKeySpec key = null;
        try {
            byte[] salt = decodeBase64(saltBase64);
            // PBEKeySpec takes the key length in bits, so 128 here yields 16 bytes of derived key
            // material.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, keySize);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
            // The derived bytes are rewrapped as an AES key spec, since the PBKDF2 factory's key
            // is not typed for AES.
            key = new SecretKeySpec(secretKey.getEncoded(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    @SuppressWarnings("unused")
    private static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    private static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    @SuppressWarnings("unused")
    private static String generateSalt() {
        SecureRandom sr = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        sr.nextBytes(salt);
        return Base64.encodeToString(salt, Base64.DEFAULT);
    }
}
