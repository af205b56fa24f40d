/*
 * Wraps one AES/CBC/PKCS5Padding Cipher that is fixed at construction to a single mode. The key
 * bytes are hashed with SHA-256 to form the AES key, and the IV is a constant built by getIv. Any
 * setup failure is swallowed and leaves cipher null. doFinal then returns null, as it also does on
 * bad padding or a bad block size.
 */
package cn.com.wo.util;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES/CBC/PKCS5Pading加密或解密操作类。
 */
class CbcCipher {
	private Cipher cipher;

	/**
	 * 构建加密或解密操作类的实例。
	 * @param encryptMode 加密或解密请参考Cipher相关请静。
	 * @param key 用于加密的key，为空时使用默认值。
	 */
	CbcCipher(int encryptMode, byte[] key) {
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] lKey = key;
			if(null == lKey) {
				// A null key falls back to the built-in default bytes.
				lKey = "YOUR_DEFAULT_KEY".getBytes("UTF-8");  //默认使用的key的值
			}
			cipher.init(encryptMode, deriveKey(lKey), getIv());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			cipher = null;
		}
	}

	/**
	 * 设置AES/CBC/PKCS5Pading算法的IV。
	 */
	private static AlgorithmParameterSpec getIv() {
		IvParameterSpec ivParameterSpec = null;

		try {
			byte[] iv = "4e5Wa71fYoT7MFEX".getBytes("UTF-8");
			// IvParameterSpec must hold 16 bytes for AES/CBC; any other length makes init throw,
			// which leaves cipher null.
			ivParameterSpec = new IvParameterSpec(iv);
		}
		catch (UnsupportedEncodingException ex) {
		}

		return ivParameterSpec;
	}

	/**
	 * 生成用于SecretKeySpec的SecretKey。
	 * @param key 用于生成SecretKey的key。
	 */
	private static Key deriveKey(byte[] key) {
		Key secretKey = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// SHA-256 always produces 32 bytes, so a key of any length, even one byte, becomes a
			// 256-bit AES key.
			byte[] sha = digest.digest(key);
			secretKey = new SecretKeySpec(sha, "AES");
		}
		catch (Exception ex) {
		}

		return secretKey;
	}

	/**
	 * 对数据进行加密或解密。
	 * @param src 需要加密或解密的数据。
	 */
	byte[] doFinal(byte[] src) {
		byte[] result = null;

		if(null != cipher) {
			try {
				result = cipher.doFinal(src);
			}
			catch (IllegalBlockSizeException | BadPaddingException ex) {
			}
		}

		return result;
	}
}
