/*
 * Contract for turning encrypted bytes back into their plain form; CryptoBase pairs it with
 * Encryptor.
 */
package com.soldabex.safe.sdk.internal;

public interface Decryptor
{

    /**
     * Decrypts the given bytes and returns a new byte array representing
     * the decrypted data.
     *
     * @param content    The content to decrypt.
     * @return The decrypted content.
     */
     byte[] decrypt(byte[] content);

}
