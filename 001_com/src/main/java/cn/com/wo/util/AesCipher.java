/*
 * Encrypts and decrypts strings with AES, using a key given as a hex string and passing ciphertext
 * around as uppercase hex. setKey parses the hex into a SecretKeySpec and obtains one Cipher.
 * Every encrypt or decrypt call re-initialises that same Cipher for its own mode before doFinal,
 * so one instance holds mutable state shared by both directions. toHex and fromHex are the codecs
 * used on both ends.
 */
package cn.com.wo.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public final class AesCipher {
	/**
	 * The key length follows the hex length: 32 hex characters give 16 bytes and 64 give 32 bytes.
	 * Cipher.init accepts only 16, 24 or 32 byte AES keys and throws InvalidKeyException
	 * otherwise.
	 */
	private SecretKeySpec key = null;
	private Cipher cipher = null;
	
	public AesCipher(String keyBase) throws NoSuchAlgorithmException, NoSuchPaddingException {
		setKey(keyBase);
	}
	
	public void setKey(String keyBase) throws NoSuchAlgorithmException, NoSuchPaddingException {
		byte[] keyData = fromHex(keyBase);
		this.key = new SecretKeySpec(keyData, "AES");
		cipher = Cipher.getInstance("AES");
	}
	
	public String decrypt(String encryptedText, String charSet) throws UnsupportedEncodingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException{
		// init must run before every doFinal because the same Cipher object serves both decryption
		// and encryption.
		cipher.init(Cipher.DECRYPT_MODE, this.key);
		byte[] decoded = cipher.doFinal(fromHex(encryptedText));
		return new String(decoded, charSet);
	}
	public String decryptUtf8(String encryptedText) throws UnsupportedEncodingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException{
		return this.decrypt(encryptedText, "UTF-8");
	}
	
	public String encrypt(String text, String charSet) throws UnsupportedEncodingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException{
		byte[] cleartext = text.getBytes(charSet);
		cipher.init(Cipher.ENCRYPT_MODE, this.key);
		return toHex(cipher.doFinal(cleartext));
	}
	public String encryptUtf8(String text) throws UnsupportedEncodingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException{
		return this.encrypt(text, "UTF-8");
	}

	public static String toHex(byte[] buf) {
		StringBuffer result = new StringBuffer();
		for(int i=0;i<buf.length;i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
			// a sign-extended "ffffffff". Single digits get a leading zero, so 10 becomes "a" and
			// then "0A".
			String temp = Integer.toHexString(buf[i] & 0xFF);
			result.append(temp.length()==1?"0"+temp.toUpperCase():temp.toUpperCase());
		}

		return result.toString();
	}

	public static byte[] fromHex(String hex) {
		byte[] result;
		// An empty string yields null rather than an empty array.
		if(hex.length() < 1) {
			result = null;
		} else {
			result = new byte[hex.length()/2];

			for(int i=0;i<hex.length()/2;i++) {
				// Each pair of characters is read as a high and a low nibble, so "3F" gives 3*16 +
				// 15 = 63. The loop runs length/2 times, so a trailing odd character is ignored,
				// and lowercase digits parse as well.
				result[i] = (byte) ((Integer.parseInt(hex.substring(i*2,i*2+1),16)*16) + (Integer.parseInt(hex.substring(i*2+1, i*2+2),16)));
			}
		}

		return result;
	}

}
