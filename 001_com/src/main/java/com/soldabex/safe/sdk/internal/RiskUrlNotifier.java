/*
 * A single, eagerly created instance fans each risky-URL record out to every RiskyUrlHandler held
 * in the inherited entries map. snapshotValues returns that same instance.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;

public final class RiskUrlNotifier extends KeyedStore<RiskyUrlHandler> implements TcProtectService.Notifiable {
    public final void notifyListeners(RiskyUrlEntity url) {
        // Handlers run one after another on the caller's thread, and an exception from one stops
        // the rest.
        for (RiskyUrlHandler listener : entries.values()) {
            listener.handleRiskyUrl(url);
        }
    }

    public static RiskUrlNotifier snapshotValues() {
        return InstanceHolder.getInstance();
    }

    private RiskUrlNotifier() {
    }

    public static final class InstanceHolder {
        private static RiskUrlNotifier INSTANCE = new RiskUrlNotifier();

        private InstanceHolder() {
        }

        public static RiskUrlNotifier getInstance() {
            return INSTANCE;
        }
    }
}
