/*
 * Holds the call-filtering handlers the module registers and removes them again. init creates a UI
 * refresh listener for call log changes, copies the configured call filter mode into FilterMode,
 * registers the call receiver and the shared smart call handler on the event bus, and adds a spam
 * table migrator to the database; release unregisters each of them and nulls the fields. The
 * singleton's fields are public and stay null until init runs.
 */
package com.soldabex.safe.sdk.internal;

/**
 *
 *
 * 来电拦截模块状态，负责拦截手机来电。
 *
 */
public final class CallFilterState {

    public FilteredCallHandler filteredCallHandler;
    public CallReceiverEventHandler callReceiverHandler;
    public SmartCallEventHandler smartCallHandler;
    public CallSpamTableMigrator spamTableMigrator;

    private CallFilterState() {
    }

    public static final class SingletonHolder {
        private static CallFilterState instance = new CallFilterState();

        private SingletonHolder() {
        }

        public static CallFilterState getInstance() {
            return instance;
        }
    }

    public static CallFilterState getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * callFilterMode is passed to FilterMode here, so CallFilterChain chooses its filters from it: 1
     * is smart, 0 is legacy.
     */
    public final void init() {
        filteredCallHandler = new UiRefreshCallLogListener();
        CallLogNotifier.Holder.get().onItemChanged(filteredCallHandler);
        CallFilterChain.FilterMode.setMode(TelecomProtectConfig.callFilterMode);
        callReceiverHandler = new CallReceiverEventHandler();
        EventBus.InstanceHolder.getInstance().register(callReceiverHandler);
        // SmartCallEventHandler.instance is created once and then reused, so a repeated init
        // registers the same handler object again.
        if (SmartCallEventHandler.instance == null) {
            SmartCallEventHandler.instance = new SmartCallEventHandler();
        }
        smartCallHandler = SmartCallEventHandler.instance;
        EventBus.InstanceHolder.getInstance().register(smartCallHandler);
        spamTableMigrator = new CallSpamTableMigrator();
        Database.getInstance().add(spamTableMigrator);
    }

    /**
     * Releases in reverse order; init must have run first, because filteredCallHandler.getKey() is
     * called without a null check.
     */
    public final void release() {
        EventBus.InstanceHolder.getInstance().unregister(callReceiverHandler);
        callReceiverHandler = null;

        EventBus.InstanceHolder.getInstance().unregister(smartCallHandler);
        smartCallHandler = null;

        Database.getInstance().remove(spamTableMigrator);
        spamTableMigrator = null;

        CallLogNotifier.Holder.get().onItemRemoved(filteredCallHandler.getKey());
        filteredCallHandler = null;
    }
}
