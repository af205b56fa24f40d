/*
 * Static helpers that combine Base64 with one shared CipherEngine. transformBytes encrypts and
 * then Base64-encodes, and the cache scan uses it to build database keys. transformString
 * Base64-decodes and then decrypts, and the scan uses it to read the stored names and paths.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Surport for encrypt/decrypt string/byte[]. <br>
 */
final class StringHelper {

	/**
	 * One engine is shared by every caller of these static methods.
	 */
	private static CipherEngine cipher = new CipherEngine();

	private static String restoreBytes(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		return new String(cipher.decrypt(android.util.Base64.decode(bytes, 0)));
	}

	public static String transformString(String arg) {
		// Null and empty input is returned unchanged, whereas transformBytes turns null or empty
		// input into "".
		if (arg == null || arg.length() == 0) {
			return arg;
		}
		byte[] bytes = arg.getBytes();
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		return new String(cipher.decrypt(android.util.Base64.decode(bytes, 0)));
	}

	public static String transformBytes(byte[] bytes) {
		// Flag 0 is Base64.DEFAULT, which wraps lines and ends with a newline. A lookup key built
		// here matches only a value stored in the same form.
		return bytes == null || bytes.length == 0 ? "" : new String(android.util.Base64.encode(cipher.encrypt(bytes), 0));
	}

	private static String restoreString(String arg) {
		return arg == null || arg.length() == 0 ? arg : transformBytes(arg.getBytes());
	}

}
