package com.soldabex.safe.sdk.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the caching headers of a response (Date, Cache-Control, Expires, ETag) into the cache
 * entry that {@link Response#success} keeps with the result.
 */
final class HttpHeaderParser {

    /** What a response may be cached as: its body, its tag and until when it stays fresh. */
    static final class CacheEntry {
        byte[] data;
        String etag;
        long serverDate;
        /** Time (ms) after which the entry must not be used any more. */
        long ttl;
        /** Time (ms) after which the entry should be refreshed. */
        long softTtl;
        Map<String, String> responseHeaders;
    }

    private HttpHeaderParser() {
    }

    /**
     * Returns the cache entry of the response, or null when the server forbids caching
     * (Cache-Control no-cache or no-store).
     */
    static CacheEntry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        long serverDate = parseDate(headers.get("Date"));
        long serverExpires = parseDate(headers.get("Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;

        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        long softExpire = 0;
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
        }

        CacheEntry entry = new CacheEntry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /** An RFC 1123 date as epoch ms, 0 when missing or unreadable. */
    static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = format.parse(value);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
