package com.velroto.reverselookup.util;

import android.os.Environment;

import java.security.MessageDigest;

/**
 * Helpers of the caller-ID library.
 */
public class Utils {

    /**
     * Lower-case hex digest of the text, 40 characters long (SHA-1): the request signers cut
     * 32-character windows out of it that end as late as index 40.
     */
    public static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number without spaces, dashes and brackets, and without a +86 / 0086 / 86 prefix. */
    public static String trimTelNum(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        } else if (n.startsWith("86") && n.length() == 13) {
            n = n.substring(2);
        }
        return n;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
