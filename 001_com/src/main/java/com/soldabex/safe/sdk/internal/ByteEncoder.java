package com.soldabex.safe.sdk.internal;

import android.util.Base64;

/**
 * Encodes one scan log record (Base64, one line), so a record's own line breaks do not split it.
 */
final class ByteEncoder {

    byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
