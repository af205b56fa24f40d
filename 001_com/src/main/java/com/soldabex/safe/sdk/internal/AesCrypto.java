/*
 * Encrypts and decrypts byte arrays with AES in CBC mode under a key stretched from a password.
 * encrypt and decrypt both derive the key through deriveKey and hand it, with the shared
 * class-wide IV, to crypt, which builds a fresh Cipher for each call. The salt, iteration count
 * and IV are fixed constants, so decrypt reverses encrypt with only the password and nothing
 * stored beside the ciphertext. All checked crypto failures surface as RuntimeException.
 */
package com.soldabex.safe.sdk.internal;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class for encrypting or decrypting data.
 *
 */
public final class AesCrypto
{

	private static final int KEY_LENGTH = 16;
	/**
	 * Built once at class load by padBytes to exactly 16 bytes, the AES block size that
	 * IvParameterSpec must match for CBC.
	 */
	private static final byte[] IV = padBytes("YOUR_IV_HERE".getBytes(), KEY_LENGTH);
	private static final int IV_LENGTH = 16;

	private static final byte[] SALT = padBytes("YOUR_SALT_HERE".getBytes(), KEY_LENGTH);
	private static final int ITERATIONS = 100;

	private static final String TRANSFORMATION = "AES/CBC/PKCS5PADDING";

	/**
	 * Encrypt data with a key derived from the password
	 *
	 * @param cleartext the clear data
	 */
	public static byte[] encrypt(byte[] cleartext, String password)
	{
		// PKCS5 padding always adds 1 to 16 bytes, so a 20-byte input yields 32 bytes and a
		// 16-byte input also yields 32.
		return crypt(cleartext, deriveKey(password, KEY_LENGTH), IV, true);
	}

	/**
	 * Decrypt data with a key derived from the password
	 *
	 * @param ciphertext the encrypted data
	 */
	public static byte[] decrypt(byte[] ciphertext, String password)
	{
		// A wrong password or altered ciphertext usually fails the padding check and is rethrown
		// as RuntimeException rather than returning null.
		return crypt(ciphertext, deriveKey(password, KEY_LENGTH), IV, false);
	}

	private static SecretKey deriveKey(String password, int length)
	{
		// length * 8 gives the PBKDF2 output in bits, so 16 bytes become 128 bits and the cipher
		// runs AES-128; a null password throws here, outside the try.
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, ITERATIONS, length * 8);
		try
		{
			SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			return new SecretKeySpec(f.generateSecret(spec)
					.getEncoded(), "AES");
		}
		catch (Exception e)
		{
			throw new RuntimeException("deriveKey", e);
		}
	}

	/**
	 * Encrypt or decrypt with AES
	 *
	 * @param textToCrypt encrypt or decrypt data
	 * @param key key
	 * @param iv in or out data
	 * @param encrypt if encrypt model
	 * @return the encrypted or decrypted data
	 */
	private static byte[] crypt(byte[] textToCrypt, SecretKey key, byte[] iv, boolean encrypt)
	{
		byte[] resultBytes = null;

		try
		{
			Cipher mCipher = Cipher.getInstance(TRANSFORMATION);
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			mCipher.init(mode, key, new IvParameterSpec(iv));
			resultBytes = mCipher.doFinal(textToCrypt);
		}
		catch (GeneralSecurityException gse)
		{
			throw new RuntimeException("encryptOrDecrypt", gse);
		}
		return resultBytes;
	}

	/**
	 * Encrypt data
	 *
	 * @param cleartext the clear data
	 * @param iv        the iv
	 * @param key       the key
	 * @return the encrypted data
	 */
	private static byte[] encryptWithKey(byte[] cleartext, byte[] iv, SecretKey key)
	{
		return crypt(cleartext, key, iv, true);
	}

	/**
	 * Decrypt data
	 *
	 * @param ciphertext the encrypted data
	 * @param iv         the iv
	 * @param key        the key
	 * @return the clear data
	 */
	private static byte[] decryptWithKey(byte[] ciphertext, byte[] iv, SecretKey key)
	{
		return crypt(ciphertext, key, iv, false);
	}

	/**
	 * Pad a proposed IV/salt.  If the byte array is shorter than the desired length, the remaining
	 * spots are populated with the first few bytes of the array (repeated as needed).
	 */
	private static byte[] padBytes(byte[] original, int desiredLength)
	{
		byte[] newBytes = new byte[desiredLength];
		int oldLength = original.length;
		for (int i = 0; i < desiredLength; i++)
		{
			// Cycles through the source: with 5 input bytes, index 7 takes byte 7 % 5 = 2. A
			// longer input is cut to desiredLength, and an empty one throws ArithmeticException.
			newBytes[i] = original[i % oldLength];
		}
		return newBytes;
	}
}
