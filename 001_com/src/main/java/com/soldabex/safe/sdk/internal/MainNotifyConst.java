/*
 * Holds the main notification's tag and id, the keys for its call and SMS counts, three further
 * notification ids and a code.
 */
package com.soldabex.safe.sdk.internal;

public final class MainNotifyConst {

    public static final class MainNotifyCode {
        public static final int NOTIFY_CODE = 130;
    }

    public static  final String MAIN_NOTIFY_TAG= "main_notify_tag";

    public static final String CALL_COUNT = "call_count";

    public static final String SMS_COUNT = "sms_count";

    public static final int MAIN_NOTIFY_ID = 1001;

    public static final int NOTIFY_ID_1002 = 1002;
    public static final int NOTIFY_ID_1330 = 1330;
    public static final int NOTIFY_ID_1012 = 1012;
}
