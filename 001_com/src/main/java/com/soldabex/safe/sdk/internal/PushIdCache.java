package com.soldabex.safe.sdk.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ids of the push messages already taken, with the time each came, so a message delivered twice
 * is handled once. The oldest ids are forgotten past 200.
 */
public final class PushIdCache {

    private static final int MAX_IDS = 200;

    private static final Map<String, Long> ids = new LinkedHashMap<String, Long>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_IDS;
        }
    };

    private PushIdCache() {
    }

    public static synchronized boolean contains(String pushId) {
        return ids.containsKey(pushId);
    }

    public static synchronized void put(String pushId, long time) {
        ids.put(pushId, time);
    }
}
