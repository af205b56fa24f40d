/*
 * Holds event names, request codes with their tags, and two type values for the protect functions.
 */
package com.soldabex.safe.sdk.internal;

public final class TcProtectCodeConst {
    public static final class TcProtectEvent {
        public static final String UPDATE_CALL_LOG_UI = "update_call_log_ui";
        public static final String UPDATE_SPAM_SMS_LOG_UI = "update_spam_sms_log_ui";
        public static final String EVENT_UPDATE_SURF_LOG_UI = "event_name_update_surf_log_ui";
        public static String HOME_CLICK = "home_click";
    }

    public static final class RequestCode {
        public final static int DEFAULT_CODE = 0;
        /**
         * By name, the codes 1134 to 1136 pair with the three tags below, for the call filter, SMS
         * sifter and surf guard; 1137 has no tag.
         */
        public static final int REQUEST_CALL_FILTER = 1134;
        public static final int REQUEST_SMS_SIFTER = 1135;
        public static final int REQUEST_SURF_GUARD = 1136;
        public static final int REQUEST_EXTRA = 1137;

        public static final String TAG_CALL_FILTER = "tp_call_filter";
        public static final String TAG_SMS_SIFTER = "tp_sms_sifter";
        public static final String TAG_SURF_GUARD = "tp_surf_guard";
    }

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;
}
