package com.soldabex.safe.sdk.internal;

/**
 * Message codes ("uuid" of the message header) of the family-guard requests.
 */
public final class HeartServerCodes {
    public static final int QUERY_FOLLOW_LIST = 601;
    public static final int UPLOAD_FOLLOW = 602;
    public static final int UPDATE_FOLLOW_STATUS = 603;
    public static final int QUERY_STATUS = 604;
    public static final int UPDATE_HEART_INFO = 605;
    public static final int PERMISSION_SWITCH = 606;
    public static final int SET_FENCE = 607;
    public static final int FENCE_POWER = 608;
    public static final int REPORT_LOCATION = 609;
    public static final int QUERY_PROTECT_LOG = 610;
    public static final int FETCH_SETTING = 611;
    public static final int UPDATE_SETTING = 612;
    public static final int NET_CONTROL_QUERY = 613;
    public static final int SMS_SWITCH = 614;
    public static final int REMIND_TIME_SLOTS = 615;
    public static final int UNFOLLOW = 616;
    public static final int FENCE_QUERY = 617;
    public static final int PERMISSION_FEEDBACK = 618;
    public static final int NET_CONTROL_APPLY = 619;
    public static final int USER_NUMBERS = 620;
    public static final int RECORD_DOWNLOAD = 621;
    public static final int BANNER = 622;
    public static final int SAFE_ADDRESS_QUERY = 623;
    public static final int SAFE_ADDRESS_ADD = 624;
    public static final int SAFE_ADDRESS_DELETE = 625;

    private HeartServerCodes() {
    }
}
