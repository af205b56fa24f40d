/*
 * Holds fixed dial strings as tel: URIs, grouped as ON/OFF pairs plus single codes. %23 is the URI
 * percent-encoding of #, which has to be escaped because a raw # would start a URI fragment.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 电话拨号指令码.
 **/
public final class CallForwardCodes {
    public static final String FORWARD_UNCONDITIONAL_ON = "tel:**67*13800000000%23";
    public static final String FORWARD_UNCONDITIONAL_OFF = "tel:*9013800000000";

    public static final String FORWARD_BUSY_ON = "tel:**67*13810538911%23";
    public static final String FORWARD_BUSY_OFF = "tel:*9013810538911";

    public static final String FORWARD_NO_REPLY_ON = "tel:**67*13701110216%23";
    public static final String FORWARD_NO_REPLY_OFF = "tel:*9013701110216";

    public static final String CANCEL_ALL_FORWARDS = "tel:%23%2367%23";

    public static final String QUERY_SERVICE_CODE = "tel:*900";

    public static final String CHECK_FORWARD_ON = "tel:*43%23";

    public static final String CHECK_FORWARD_OFF = "tel:%2343%23";
}
