/*
 * Holds the SDK's build-time defaults as compile-time constants: on/off switches for modules and
 * features, a few integer modes, the parts of the cloud endpoint, channel and key strings, and a
 * request timeout. Nothing here is computed or changed at run time, and other classes read the
 * fields directly. Every field is a static final primitive or String with a constant initializer,
 * so javac copies its value into each class that reads it. A changed value takes effect only after
 * those reading classes are recompiled too.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Description: SDK默认设置
 *
 */

public final class DefaultSettings {
    public static final boolean batteryModuleEnabled = false;

    public static final boolean alarmModuleEnabled = false;

    public static final boolean pushModuleEnabled = true;

    public static final boolean missedCallEnabled = false;

    public static final boolean deleteNotificationEnabled = true;

    public static final boolean appProtectionEnabled = false;

    public static final boolean heartConnectEnabled = false;

    public static final boolean keepAliveThreadMode = false;

    public static final boolean firstSmsCheckEnabled = false;

    public static final boolean wechatApiAnalysisEnabled = false;

    public static final boolean wechatModuleEnabled = false;

    public static final boolean shortcodeEntryEnabled = false;

    public static final boolean ipAddressEnabled = false;

    public static final boolean gatewayAddressEnabled = true;

    public static final boolean packageDurationEnabled = false;

    public static final boolean iccidEnabled = false;

    public static final boolean bssidEnabled = true;

    /**
     * rssiMode is an int, not an on/off flag, so it can hold more than two settings; this build
     * selects 1.
     */
    public static final int rssiMode = 1;

    public static final boolean includeSystemApps = false;

    public static final boolean screenshotNotifyEnabled = false;

    public static final boolean exitNotifyEnabled = false;

    public static final boolean bringUpMaskEnabled = true;

    public static final boolean pageChangeInterceptEnabled = false;

    /**
     * Unlike the Enabled fields, these two heartbeat switches are named as Disabled flags, so by
     * their names true is the off setting; keep that inverted sense in mind when reading or
     * changing them.
     */
    public static final boolean pushHeartbeatDisabled = true;

    public static final boolean keepAliveHeartbeatDisabled = true;

    public static final boolean networkParserEnabled = false;

    public static final boolean useJakeWhartonParser = false;

    public static final boolean mockIncomingCallEnabled = false;

    /**
     * presetKey and presetValue are read as a pair, so change them together.
     */
    public static final String presetKey = "";

    public static final String presetValue = "";

    public static final String baseUploadDomain = "";

    /**
     * cloudBaseUrl followed by cloudResultPath spells out exactly the base URL that SdkInitializer
     * writes into AppConfig as a literal, so a change of host, port or path must be made in both
     * places.
     */
    public static final String cloudResultPath = "/CommGuardSDK/Cloud/getResult";
    public static final String cloudBaseUrl = "http://cloud.guard.example:10453";

    public static final String localStorageChannel = "";

    /**
     * debugMode matches the literal false that SdkInitializer assigns to config.debug, but that
     * assignment does not read this field.
     */
    public static final boolean debugMode = false;

    public static final boolean cloudScanEnabled = false;

    public static final boolean appKeepAlive = false;

    public static final boolean promptStoragePermission = true;

    public static final boolean promptWhitelist = false;

    public static final boolean suppressPrompts = true;

    public static final boolean scanEnabled = true;

    public static final boolean customIconEnabled = false;

    public static final boolean useMinimalVersion = false;

    public static final boolean guideLongConnection = false;

    /**
     * heartbeatServiceType is an integer selector set to 1, separate from the boolean heartbeat
     * switches above.
     */
    public static final int heartbeatServiceType = 1;

    /**
     * classicMode and defaultModeEnabled are separate constants with opposite values in this
     * build. Nothing in this class keeps them consistent, so changing one may require changing the
     * other.
     */
    public static final boolean classicMode = false;
    public static final boolean defaultModeEnabled = true;

    public static final boolean triggerOriginalWidImmediately = true;

    public static final int widChannel = 1;

    public static final boolean filterStrangerListCalls = true;

    public static final boolean preferRhinoEngine = false;

    public static final boolean useHttp10 = false;

    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    public static final String miniProgramOriginalId = "";
    public static final String miniProgramPath = "04";
    public static final boolean miniProgramLogEnabled = true;
    public static final boolean wifiKeyNetworkType = false;
    public static final boolean verboseNetworkLog = false;
    public static final boolean insuranceLogEnabled = false;
    public static final boolean h5StaticCacheEnabled = false;
    public static final boolean miniProgramTestMode = false;

    public static final boolean useLegacyInstall = false;
    public static final boolean disableWebViewHardwareAcceleration = true;
    public static final boolean webViewDebugEnabled = false;
    public static final boolean httpsCertCheckEnabled = false;

    /**
     * The two JSON switches are independent constants, and neither is derived from the other.
     */
    public static final boolean useFastJson = true;

    public static final boolean fastJsonImplEnabled = true;

    /**
     * Each of the three OnRetry switches stands on its own; in this build only smsDialogOnRetry is
     * on.
     */
    public static final boolean smsDialogOnRetry = true;

    public static final boolean webUploadOnRetry = false;

    public static final boolean interceptAfterDeleteOnRetry = false;

    /**
     * 请求超时时间
     */
    public static final int timeoutSeconds = 30;

    /**
     * The value is in seconds. An API that takes milliseconds needs timeoutSeconds * 1000, which
     * is 30000.
     */
    public static final int defaultLevel = 0;

    public static final boolean enabledByDefault = true;

    // Switches of the SDK's modules and features in this build: the modules the host app opens
    // (antivirus, optimize, call record, report, telecom protect, user sign-in) are on, the rest off.

    public static final boolean CALL_RECORD_ENABLED = false;

    public static final boolean CONTACT_RECORD_ENABLED = false;

    public static final boolean STRANGE_RECORD_ENABLED = false;

    /**
     * RECORD_OPT_SETTING is an int kept beside the three record flags and is set to 0.
     */
    public static final int RECORD_OPT_SETTING = 0;

    public static final boolean antivirusEnabled = true;

    public static final boolean optimizeEnabled = true;

    public static final boolean callRecordEnabled = true;

    public static final boolean reportEnabled = true;

    public static final boolean telecomProtectEnabled = true;

    public static final boolean userAuthenticationEnabled = true;

    public static final boolean addServiceEnabled = false;

    public static final boolean antivirus360Enabled = false;

    public static final boolean appLockerEnabled = false;

    public static final boolean callWindowEnabled = false;

    public static final boolean cellularEnabled = false;

    public static final boolean contactsEnabled = false;

    public static final boolean homeEnabled = false;

    public static final boolean homePinned = false;

    public static final boolean netGuardEnabled = false;

    public static final boolean networkSpeedEnabled = false;

    public static final boolean newsEnabled = false;

    public static final boolean oneKeyCheckEnabled = false;

    public static final boolean phoneDataAvailable = false;

    public static final boolean rechargeSupported = false;

    public static final boolean scoreMallEnabled = false;

    public static final boolean softManagerEnabled = false;

    /**
     * The three numbered softManager flags are separate from softManagerEnabled and are all false
     * here.
     */
    public static final boolean softManagerPrimaryFlag = false;

    public static final boolean softManagerSecondaryFlag = false;

    public static final boolean softManagerTertiaryFlag = false;

    public static final boolean updateEnabled = false;

    public static final boolean heartConnectFirstOption = false;

    public static final boolean heartConnectSecondOption = false;

    public static final boolean notificationAlertEnabled = false;

    public static final boolean notificationSoundEnabled = false;

    public static final boolean assistMonitorEnabled = false;

    public static final boolean fileChangeCheckEnabled = false;

    public static final boolean realTimeScanEnabled = false;

    public static final int taskPauseDuration = 0;

    public static final boolean featureOneEnabled = false;

    public static final boolean featureTwoEnabled = false;

    public static final boolean featureThreeEnabled = false;

    public static final boolean featureFourEnabled = false;

    public static final boolean featureSixEnabled = false;

    public static final boolean featureSevenEnabled = false;

    public static final boolean featureEightEnabled = false;

    /**
     * The three telecom modes are ints that are all set to 1. The ten telecomOption flags after
     * them mix true and false, and each one is read on its own.
     */
    public static final int telecomModeOne = 1;

    public static final int telecomModeTwo = 1;

    public static final int telecomModeThree = 1;

    public static final boolean telecomOptionOne = true;

    public static final boolean telecomOptionTwo = true;

    public static final boolean telecomOptionThree = true;

    public static final boolean telecomOptionFour = false;

    public static final boolean telecomOptionFive = true;

    public static final boolean telecomOptionSix = false;

    public static final boolean telecomOptionSeven = true;

    public static final boolean telecomOptionEight = true;

    public static final boolean telecomOptionNine = false;

    public static final boolean telecomOptionTen = false;

    /** Keys of the build's licensed features; none in this build. */
    public static final String primaryKey = "";

    public static final String secondaryKey = "";

    public static final String tertiaryKey = "";

    public static final String quaternaryKey = "";

    public static final String quinaryKey = "";

    public static final String senaryKey = "";
}
