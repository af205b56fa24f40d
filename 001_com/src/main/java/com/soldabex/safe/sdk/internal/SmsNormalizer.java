package com.soldabex.safe.sdk.internal;

/**
 * Prepares an SMS body for the native spam analyser: full-width letters, digits and signs become
 * their ASCII forms, and white space is removed.
 */
final class SmsNormalizer {

    private SmsNormalizer() {
    }

    static String normalize(String body) {
        if (body == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(body.length());
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\u3000') {
                continue;
            }
            if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
