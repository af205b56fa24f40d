package com.soldabex.safe.sdk.internal;

/**
 * Message codes ("uuid" of the message header) of the telecom-protection cloud requests, and the
 * result codes ReportResponseParser splits a 200 answer into.
 */
public final class ServerCodes {
    public static final int REPORT_NUMBER = 701;
    public static final int REPORT_SMS = 702;
    public static final int REPORT_TYPES = 703;
    public static final int REPORT_MESSAGE = 704;
    public static final int URL_SCAN = 705;
    public static final int FOLLOW_PHONE = 706;

    /** A 200 answer with records. */
    public static final int SUCCESS = 200;
    /** A 200 answer without a message body. */
    public static final int EMPTY_BODY = -2;
    /** A 200 answer whose body holds no record. */
    public static final int NO_RECORD = -3;

    private ServerCodes() {
    }
}
