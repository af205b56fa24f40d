package com.soldabex.safe.sdk.internal;

/*
* 综合安全相关配置
*
*/
public final class TelecomProtectConfig {

    /**
     * Read once from the "telecommunication_protect" module when the class loads; a later settings
     * change is not seen until the process restarts.
     */
    public final static int protectMode;

    public final static boolean blockEnabled;

    public final static int interval;

    public final static boolean logEnabled;

    public final static boolean smsEnabled;

    public final static int retryCount;

    public final static boolean autoCleanEnabled;

    public final static boolean cloudEnabled;

    public final static boolean harassEnabled;

    public final static boolean notifyEnabled;

    public final static boolean strangerEnabled;

    public final static boolean nightEnabled;

    public final static boolean waitingEnabled;

    static {
        // Class loading fails if the module is missing or not a TelecomProtectSettings.
        TelecomProtectSettings settings = (TelecomProtectSettings) ModuleFacade.getModule("telecommunication_protect");
        protectMode = settings.getProtectMode();
        blockEnabled = settings.isBlockEnabled();
        interval = settings.getInterval();
        logEnabled = settings.isLogEnabled();
        smsEnabled = settings.isSmsEnabled();
        retryCount = settings.getRetryCount();
        autoCleanEnabled = settings.isAutoCleanEnabled();
        cloudEnabled = settings.isCloudEnabled();
        harassEnabled = settings.isHarassEnabled();
        notifyEnabled = settings.isNotifyEnabled();
        strangerEnabled = settings.isStrangerEnabled();
        nightEnabled = settings.isNightEnabled();
        waitingEnabled = settings.isWaitingEnabled();
    }

}
