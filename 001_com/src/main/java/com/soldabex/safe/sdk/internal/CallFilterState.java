package com.soldabex.safe.sdk.internal;

/**
 *
 *
 * 来电拦截模块状态，负责拦截手机来电。
 *
 */
public final class CallFilterState {

    public FilteredCallHandler scanner;
    public CallReceiverEventHandler sessionTracker;
    public SmartCallEventHandler blockedNumberStore;
    public CallSpamTableMigrator callLogListener;

    private CallFilterState() {
    }

    /**
     * Holds the single instance, created when the holder class loads.
     */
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
     * retryCount is passed to FilterMode here, so CallFilterChain chooses its filters from it: 1
     * is smart, 0 is legacy.
     */
    public final void init() {
        scanner = new UiRefreshCallLogListener();
        CallLogNotifier.Holder.get().onItemChanged(scanner);
        CallFilterChain.FilterMode.setMode(TelecomProtectConfig.retryCount);
        sessionTracker = new CallReceiverEventHandler();
        EventBus.InstanceHolder.getInstance().register(sessionTracker);
        // SmartCallEventHandler is shared through a static field; it is created only if no
        // instance exists yet.
        if (SmartCallEventHandler.instance == null) {
            SmartCallEventHandler.instance = new SmartCallEventHandler();
        }
        blockedNumberStore = SmartCallEventHandler.instance;
        EventBus.InstanceHolder.getInstance().register(blockedNumberStore);
        callLogListener = new CallSpamTableMigrator();
        Database.getInstance().add(callLogListener);
    }

    /**
     * Releases in reverse order; init must have run first, because scanner.getKey() is called
     * without a null check.
     */
    public final void release() {
        EventBus.InstanceHolder.getInstance().unregister(sessionTracker);
        sessionTracker = null;

        EventBus.InstanceHolder.getInstance().unregister(blockedNumberStore);
        blockedNumberStore = null;

        Database.getInstance().remove(callLogListener);
        callLogListener = null;

        CallLogNotifier.Holder.get().onItemRemoved(scanner.getKey());
        scanner = null;
    }
}
