package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which view class backs a page proxy (see ViewProxy): modules register a callback that puts
 * their proxy name to view class pairs; the pairs are collected when a proxy first asks.
 */
public final class PageRegistry {

    public interface Callback {
        void onCollect(Map<String, Class<? extends Model>> pageHolder);
    }

    private static final List<Callback> callbacks = new ArrayList<>();

    private PageRegistry() {
    }

    public static synchronized void register(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * The view class registered for the proxy name, or null; a later callback wins.
     */
    public static synchronized Class<? extends Model> getPageClass(String proxyName) {
        Map<String, Class<? extends Model>> pages = new HashMap<>();
        for (Callback callback : callbacks) {
            callback.onCollect(pages);
        }
        return pages.get(proxyName);
    }
}
