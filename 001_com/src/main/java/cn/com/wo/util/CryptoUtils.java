/*
 * String-level front end for CbcCipher. encryptString turns UTF-8 text into URL-safe Base64
 * ciphertext, and decryptString reverses it through decryptBytes with DeviceInfo.encryptionKey.
 * Each call builds a fresh CbcCipher, so no cipher state is shared between calls, and errors are
 * printed and reported as null.
 */
package cn.com.wo.util;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/***********************************************************************
 * 加密解密工具类
 ***********************************************************************/
public final class CryptoUtils {
    
    /**
     * 获取本地数据的缓存。
     */
    private static Map<String, String> cache = new HashMap<String, String>();

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 加密字符串。
     * @param content 需要加密的字符串。
     * @param key 用于加密的key，为空时使用默认值。
     */
    public static String encryptString(String content, String key) {
        String result = null;

        try {
            byte[] lKey;
            
            // An empty key passes null so CbcCipher uses its default. The key itself must not be
            // null, because isEmpty dereferences it; a null key throws there and the catch returns
            // null.
            if(!isEmpty(key)) { 
                lKey = key.getBytes("UTF-8");
            }
            else {
                lKey = null;
            }

            CbcCipher cipher = new CbcCipher(Cipher.ENCRYPT_MODE, lKey);
            
            byte[] utf8 = content.getBytes("UTF-8"); 
            byte[] enc = cipher.doFinal(utf8);
            
            // encoded with 'URL_SAFE'
            result = Base64.encodeToString(enc, 11);
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }

        return result;
    }

    /**
     * 解密字节数组。
     * @param data 需要解密的字节数组。
     * @param key 用于解密的key，为空时使用默认值。
     */
    public static byte[] decryptBytes(byte[] data, String key) {
        byte[] result = null;

        try {
            byte[] lKey;
            
            if(!isEmpty(key)) {
                lKey = key.getBytes("UTF-8");
            }
            else {
                lKey = null;
            }

            CbcCipher cipher = new CbcCipher(Cipher.DECRYPT_MODE, lKey);
            byte[] dec = cipher.doFinal(data);
            result = dec;
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }

        return result;
    }

    /**
     * 判断字符串是否为空
     * @param value 需要判断的字符串。
     */
    public static boolean isEmpty(String value) {
        return value.isEmpty();
    }

    /**
     * 使用密钥解密字符串。
     * @param cacheKey 需要解密的字符串。
     */
    public static String decryptString(String cacheKey) {
        String result = null;

        // 把字符串进行base64解码后解密
        byte[] data = decryptBytes(Base64.decode(cacheKey, 11), DeviceInfo.encryptionKey);

        // 使用默认编码转换为字符串。
        if (data != null) {
            // The bytes were encrypted as UTF-8; the default charset matches that on Android,
            // where it is UTF-8.
            result = new String(data);
        }

        return result;
    }

}
