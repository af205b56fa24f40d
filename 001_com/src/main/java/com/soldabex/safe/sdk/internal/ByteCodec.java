package com.soldabex.safe.sdk.internal;

import java.io.UnsupportedEncodingException;

/**
 * Bytes to text in a named charset (the platform's default when the name is unknown).
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static String decodeString(byte[] bytes, String charset) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
