package com.soldabex.safe.sdk.internal;

/**
 * The base for all implementations of a {@link Encryptor} and {@link Decryptor}.
 */
public abstract class CryptoBase implements Encryptor, Decryptor
{

}
