/*
 * Holds one public constant: the name string for the HTTP AES key.
 */
package com.soldabex.safe.sdk.internal;

public final class HttpConfig {

    public static final String HTTP_AES_KEY_NAME = "http_aes_key";

}
