package com.soldabex.safe.sdk.internal;

/**
 * Date reading of DateUtil, under the name part of the SDK calls it by.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    public static long parseMillis(String text, String pattern) {
        return DateUtil.parse(text, pattern);
    }
}
