/*
 * Contract for turning plain bytes into encrypted bytes; CryptoBase pairs it with Decryptor.
 */
package com.soldabex.safe.sdk.internal;

public interface Encryptor
{

    /**
     * Encrypts the given bytes and returns a new byte array representing
     * the encrypted data.
     *
     * @param content    The content to encrypt.
     * @return The encrypted content.
     */
    byte[] encrypt(byte[] content);

}
