/*
 * Handler that, for each filtered call, posts an update_call_log_ui event, adds the tp_call_filter
 * shortcut through the home navigator and starts the notification task. It ignores the contents of
 * the entity.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

public final class UiRefreshCallLogListener implements FilteredCallHandler {
    @Override // com.soldabex.safe.sdk.internal.FilteredCallHandler
    public final String getKey() {
        // The key is always null, and activate and deactivate do nothing, so this handler keeps no
        // state.
        return null;
    }

    @Override // com.soldabex.safe.sdk.internal.FilteredCallHandler
    public final void activate() {
    }

    @Override // com.soldabex.safe.sdk.internal.FilteredCallHandler
    public final void deactivate() {
    }

    @Override // com.soldabex.safe.sdk.internal.FilteredCallHandler
    public final void handleFilteredCall(FilteredCallEntity filteredCallEntity) {
        EventMessage message = new EventMessage("update_call_log_ui");
        MessageDispatcher.InstanceHolder.getInstance().post(message);
        HomeLocator.getHomeModule().getHomeNavigator().addShortcut("tp_call_filter");
        NotificationProvider.getNotificationService().getNotifier().startNotificationTask();
    }
}
