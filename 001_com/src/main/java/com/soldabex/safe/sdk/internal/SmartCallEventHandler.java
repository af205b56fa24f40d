/*
 * Detects one-ring calls when the call filter, its one-ring option and the SMART rule are all on.
 * It looks only at incoming, non-short numbers that are neither contacts nor in the White list.
 * The ring-start (state 1) and answer (state 2) times are kept in instance fields between events,
 * so all events of one call must reach the same instance. At idle (state 0), an unanswered call
 * that rang for at most 3800 ms is recorded with a one-ring block reason and its message is
 * cancelled. An answered call goes to CloudCallFilter instead, and both timestamps are then reset.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

public final class SmartCallEventHandler extends EventSubscriber {
    /**
     * The instance is created on the first getInstance call and reused afterwards; the field is
     * public, so it can also be assigned directly.
     */
    public static SmartCallEventHandler instance;
    /**
     * Zero means the matching call state has not been seen for the current call.
     */
    private long ringStartTime = 0;
    private long ringEndTime = 0;

    public static SmartCallEventHandler getInstance() {
        if (instance == null) {
            instance = new SmartCallEventHandler();
        }
        return instance;
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final String getName() {
        return "event_name_call_receiver";
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final int getPriority() {
        return PriorityLevels.PRIORITY_ABOVE_NORMAL;
    }

    @Override // com.soldabex.safe.sdk.internal.EventSubscriber
    public final void onEvent(final EventMessage message) {
        if (CallFilterConfig.Holder.getInstance().isEnabled() && CallFilterConfig.Holder.getInstance().isOneRingCallEnabled() && message != null) {
            Rule rule = CallFilterConfig.Holder.getInstance().getRule();
            if (Rule.Common.SMART.equals(rule)) {
                Object[] args = message.getArgs();
                boolean incoming = ((Boolean) args[0]).booleanValue();
                String number = (String) args[1];
                int callState = ((Integer) args[2]).intValue();
                if (incoming && !PhoneNumberHelper.isShortNumber(number)) {
                    // If there is no contact source, the call is not examined.
                    PhoneDataService.ContactSource contacts = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource();
                    if (contacts != null && !contacts.isContact(number) && !FilterListDao.getInstance(FilterListConst.Type.White).exists(number)) {
                        if (1 == callState) {
                            this.ringStartTime = System.currentTimeMillis();
                        } else if (2 == callState) {
                            this.ringEndTime = System.currentTimeMillis();
                        }
                        if (callState == 0) {
                            long now = System.currentTimeMillis();
                            FilteredCallEntity filteredCallEntity = new FilteredCallEntity();
                            filteredCallEntity.number = number;
                            filteredCallEntity.time = now;
                            if (0 == this.ringEndTime) {
                                // Example: a ring at 10000 ms and an idle event at 13500 ms give
                                // 3500, which is inside (0, 3800], so the call is recorded. If no
                                // ring was seen, ringStartTime is 0, the duration equals the whole
                                // clock value and the call is ignored.
                                filteredCallEntity.duration = now - this.ringStartTime;
                                if (filteredCallEntity.duration > 0 && filteredCallEntity.duration <= 3800) {
                                    // Filter mode 0 files the call under the old-strategy one-ring
                                    // rule; any other mode files it under the smart one.
                                    if (CallFilterChain.FilterMode.getMode() == 0) {
                                        filteredCallEntity.block_reason = Rule.Old.INTERCEPT_ONE_RING;
                                    } else {
                                        filteredCallEntity.block_reason = Rule.Smart.ONE_RING;
                                    }
                                    CallFilterChain.CallEntityHelper.recordCall(filteredCallEntity);
                                    message.cancelled = true;
                                }
                            } else {
                                // For an answered call, the duration runs from answer to hang-up,
                                // and only the cloud filter's onSuccess cancels the message.
                                filteredCallEntity.duration = now - this.ringEndTime;
                                new CloudCallFilter().filterCall(filteredCallEntity, new ActionCallback() { // from class: com.soldabex.safe.sdk.internal.SmartCallEventHandler.1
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
                                });
                            }
                            this.ringStartTime = 0L;
                            this.ringEndTime = 0L;
                        }
                    }
                }
            }
        }
    }
}
