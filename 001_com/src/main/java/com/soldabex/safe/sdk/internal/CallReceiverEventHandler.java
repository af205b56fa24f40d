/*
 * Highest-priority subscriber to the call-receiver event. While the call filter is enabled, it
 * wraps a ringing incoming call's number and the current time in a FilteredCallEntity and passes
 * it to the first filter of CallFilterChain. The event's args are read by position as the incoming
 * flag, the number and the telephony call state. If that filter calls onSuccess on the supplied
 * callback, the message's cancelled flag is set; onError and onComplete leave the message as it
 * is.
 */
package com.soldabex.safe.sdk.internal;

import android.telephony.TelephonyManager;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

public final class CallReceiverEventHandler extends EventSubscriber {
    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final String getName() {
        return "event_name_call_receiver";
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final int getPriority() {
        return PriorityLevels.PRIORITY_HIGHEST;
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final void onEvent(final EventMessage message) {
        if (!CallFilterConfig.Holder.getInstance().isEnabled() || message == null) {
            return;
        }
        // The args array must hold a Boolean, a String and an Integer at indexes 0 to 2; any other
        // shape throws here, before any filtering starts.
        Object[] args = message.getArgs();
        boolean incoming = ((Boolean) args[0]).booleanValue();
        final String number = (String) args[1];
        int callState = ((Integer) args[2]).intValue();
        // Only incoming calls in the ringing state are offered to the filter.
        if (incoming && TelephonyManager.CALL_STATE_RINGING == callState) {
            EventTracker.setLevel(403);
            FilteredCallEntity filteredCallEntity = new FilteredCallEntity();
            filteredCallEntity.number = number;
            filteredCallEntity.time = System.currentTimeMillis();
            CallFilterEntry.SingletonHolder.getInstance();
            ActionCallback callback = new ActionCallback() { // from class: com.soldabex.safe.sdk.internal.CallReceiverEventHandler.1
                @Override // com.soldabex.safe.sdk.internal.ActionCallback
                public final void onSuccess() {
                    message.cancelled = true;
                }

                @Override // com.soldabex.safe.sdk.internal.ActionCallback
                public final void onError() {
                }

                @Override // com.soldabex.safe.sdk.internal.ActionCallback
                public final void onComplete() {
                }
            };
            synchronized (filteredCallEntity) {
                new CallFilterChain();
                // only the first registered filter handles the call
                if (!CallFilterChain.filters.isEmpty()) {
                    // With an empty filters list the call is not examined at all, and the message
                    // stays uncancelled.
                    CallFilterChain.filters.get(0).filterCall(filteredCallEntity, callback);
                }
            }
        }
    }
}
