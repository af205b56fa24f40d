/*
 * Process-wide singleton that hands each filtered-call entity to every FilteredCallHandler held in
 * the inherited entries collection, in that collection's iteration order.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

public final class CallLogNotifier extends KeyedStore<FilteredCallHandler> implements TcProtectService.CallEventObserver {

    public static final class Holder {
        private static CallLogNotifier instance = new CallLogNotifier();

        private Holder() {
        }

        public static CallLogNotifier get() {
            return instance;
        }
    }

    private CallLogNotifier() {
    }

    public static CallLogNotifier getInstance() {
        return Holder.get();
    }

    /**
     * Handlers run one after another on the caller's thread, and an exception from one stops the
     * loop, so later handlers never see that entity.
     */
    public final void notifyListeners(FilteredCallEntity filteredCallEntity) {
        for (FilteredCallHandler handler : entries.values()) {
            handler.handleFilteredCall(filteredCallEntity);
        }
    }
}
