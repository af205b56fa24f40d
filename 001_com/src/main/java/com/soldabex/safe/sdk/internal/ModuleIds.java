/*
 * String names under which ModuleRegistry stores each entry, as returned by the entries' getName;
 * lookups through ModuleFacade.getModule must use these exact strings, case and underscores
 * included.
 */
package com.soldabex.safe.sdk.internal;

public final class ModuleIds {
    /**
     * Names must stay distinct: two entries sharing one would leave only the later in
     * ModuleRegistry.
     */
    public static final String MODULE_ADD_SERVICE = "add_service";
    public static final String MODULE_ANTIVIRUS = "antivirus";
    public static final String MODULE_ANTIVIRUS_360 = "antivirus_360";
    public static final String MODULE_APP_LOCKER = "app_locker";
    public static final String MODULE_CALL_RECORD = "call_record";
    /**
     * Written without an underscore, unlike most names here, so a lookup for "call_show" finds
     * nothing.
     */
    public static final String MODULE_CALL_SHOW = "callshow";
    /**
     * Same string as WindowConstants.CallWindowIds.CALL_WINDOW_KEY and the key CallWindowLookup
     * passes to ServiceRegistry.
     */
    public static final String MODULE_CALL_WINDOW = "call_window";
    public static final String MODULE_CELLULAR = "cellular";
    public static final String MODULE_CONTACTS = "contacts";
    public static final String MODULE_HEART_CONNECT = "heart_connect";
    public static final String MODULE_HOME = "home";
    public static final String MODULE_NET_GUARD = "net_guard";
    public static final String MODULE_NETWORK_SPEED = "network_speed";
    public static final String MODULE_NEWS = "news";
    public static final String MODULE_NOTIFICATION = "notification";
    /**
     * Camel case rather than underscores, so "one_key_check" returns null from getModule.
     */
    public static final String MODULE_ONE_KEY_CHECK = "oneKeyCheck";
    public static final String MODULE_OPTIMIZE = "optimize";
    public static final String MODULE_PHONE_DATA = "phone_data";
    public static final String MODULE_RECHARGE = "recharge";
    public static final String MODULE_REPORT = "report";
    public static final String MODULE_SCORE_MALL = "score_mall";
    public static final String MODULE_SOFT_MANAGER = "soft_manager";
    public static final String MODULE_TELECOM_PROTECT = "telecommunication_protect";
    public static final String MODULE_UPDATE = "update";
    public static final String MODULE_USER_AUTHENTICATION = "user_authentication";
    public static final String MODULE_USER_PERCEPTION = "user_perception";
    public static final String MODULE_ZZX_SMS = "zzx_sms";
}
