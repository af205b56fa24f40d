/*
 * Holds the string names under which module services are looked up, as HomeLocator does with HOME.
 */
package com.soldabex.safe.sdk.internal;

public final class ModuleNames {

    public static final String ANTIVIRUS = "antivirus";

    public static final String ONE_KEY_CHECK = "one_key_check";

    public static final String FILE_MANAGER= "file_manager";

    public static final String CALL_RECORD= "call_record";

    public static final String NETWORK_SPEED= "network_speed";

    public static final String RECHARGE= "recharge";

    public static final String NET_GUARD= "net_guard";

    public static final String NEWS="news";


    public static final String CELLULAR= "cellular";

    public static final String SOFTWARE_MANAGER= "software_manager";

    public static final String OPTIMIZE= "optimize";

    public static final String SCORE_MAL= "score_mal";

    public static final String APP_LOCKER= "app_locker";

    public static final String NOTIFICATION= "notification";

    public static final String USER_PERCEPTION= "user_perception";

    /**
     * Values are matched exactly and are not all lowercase snake case; this one and several others
     * use mixed case. A lookup should therefore use the constant rather than retyped text.
     */
    public static final String HEART_CONNECT= "HeartConnect";

    public static final String UPDATE= "update";

    /**
     * CALL_SHOW is stored without an underscore, unlike CALL_WINDOW.
     */
    public static final String CALL_SHOW= "callshow";

    public static final String CALL_WINDOW= "call_window";

    public static final String DEMO= "demo";

    public static final String TC_PROTECT= "TcProtect";

    public static final String REPORT= "report";

    public static final String USER_AUTHENTICATION= "UserAuthentication";

    public static final String PHONE_DATA= "PhoneData";

    /**
     * The value of SMS differs from the constant's name, so it cannot be derived from that name.
     */
    public static final String SMS= "ZZX_SMS";

    public static final String HOME= "home";

    public static final String NOTE_PAD= "note_pad";

    public static final String MULTI_MEDIA= "multi_media";

    public static final String ADD_SERVICE= "add_service";

    private ModuleNames() {
    }
}
