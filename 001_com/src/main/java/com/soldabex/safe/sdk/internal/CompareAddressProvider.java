/*
 * Keeps one "latitude%longitude" string under a fixed key and splits such '%'-joined strings back
 * into up to three text fields.
 */
package com.soldabex.safe.sdk.internal;

import java.util.StringTokenizer;

public final class CompareAddressProvider {

    private static final String TAG = "CompareAddressProvider";

    private static String addressKey = "save_address_info";

    private static final SafePreferences cache = SafePreferences.getInstance(TAG);


    private static String getSavedAddress() {
        return cache.getString(addressKey, null);
    }

    private static void saveAddress(double latitude, double longitude) {
        final StringBuilder addressBuilder = new StringBuilder();
        // Example: 31.2 and 121.5 are stored as "31.2%121.5".
        addressBuilder.append(latitude).append("%").append(longitude);
        cache.putString(addressKey, addressBuilder.toString());
    }

    public static void clear() {
        cache.delegate.clear2();
    }

    public static String[] parseAddress(String address) {
        // There are three slots, so a two-token input leaves index 2 null. StringTokenizer skips
        // empty tokens, so "31.2%%121.5" still gives two fields. A fourth token would index past
        // the array.
        String[] results = new String[3];
        StringTokenizer tokenizer = new StringTokenizer(address, "%");
        int position = 0;
        while (tokenizer.hasMoreTokens()) {
            results[position++] = tokenizer.nextToken();
        }

        return results;
    }

}
