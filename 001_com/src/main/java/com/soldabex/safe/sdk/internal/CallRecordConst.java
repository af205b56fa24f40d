package com.soldabex.safe.sdk.internal;

/**
 * The type Call record const.
 */
public final class CallRecordConst {
    /**
     * Also used as the preferences name by the settings class.
     */
    public static final String TAG = "CallRecorder";
    /**
     * The Public Settings.
     */
    static final String KEY_CALL_RECORD_ENABLE = "call_record_enable";
    static final String KEY_CONTACT_RECORD_ENABLE = "contact_record_enable";
    static final String KEY_STRANGE_RECORD_ENABLE = "strange_record_enable";
    static final String KEY_RECORD_CLEAN_CHECK_DATE = "record_clean_check_date";
    static final String KEY_RECORD_OPT_SETTING = "record_opt_setting";
    /**
     * The Intent parameter key value.
     */
    public static final String CALL_COMMAND_TYPE = "call_command_type";
    /**
     * The Call phone number.
     */
    public static final String CALL_PHONE_NUMBER = "call_phone_number";
    /**
     * The Call end time.
     */
    public static final String CALL_END_TIME = "call_end_time";
    /**
     * The constant COMMAND_TYPE_0.
     */
    public static final int COMMAND_TYPE_0 = 0;
    /**
     * The constant COMMAND_TYPE_1.
     */
    public static final int COMMAND_TYPE_1 = 1;
    /**
     * The constant COMMAND_TYPE_2.
     */
    public static final int COMMAND_TYPE_2 = 2;
}
