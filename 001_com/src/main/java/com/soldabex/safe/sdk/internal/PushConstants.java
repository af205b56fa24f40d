/*
 * Groups the integer codes, message keys, broadcast action strings and provider names that push
 * code shares as static fields.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Constants for push messaging system.
 */
public final class PushConstants {

    /**
     * Numeric codes
     */
    public static final int CODE_1 = 1;
    /**
     * Final int fields initialized with constants, like this one, are compile-time constants
     * inlined into callers, so changing a value means recompiling every class that uses it.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    /**
     * This field and several below it are not final, so they are not compile-time constants: they
     * cannot serve as switch case labels and are read at run time.
     */
    public static int CODE_5 = 5;
    public static int CODE_6 = 6;
    public static int CODE_7 = 7;
    public static int CODE_8 = 8;
    public static int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static int CODE_11 = 11;
    public static int CODE_12 = 12;
    public static int CODE_13 = 13;
    public static int CODE_14 = 14;
    public static int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static int CODE_18 = 18;
    public static int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static int CODE_21 = 21;
    public static int CODE_22 = 22;
    public static int CODE_23 = 23;
    public static int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static int CODE_26 = 26;
    public static int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;

    /**
     * Common keys for push messages
     */
    public static String PUSH_ID_KEY = "pushID";
    /**
     * The key fields are also non-final, so each use reads whatever value the field holds at that
     * moment.
     */
    public static String UUID_KEY = "uuid";

    /**
     * Common action strings
     */
    public static String PUSH_MESSAGE_ACTION = "com.soldabex.safe.push_message";
    /**
     * The action strings are plain static fields, so any comparison against them must match their
     * exact case and spelling.
     */
    public static String PUSH_NOTIFICATION_ACTION = "com.soldabex.safe.push_notification";

    /**
     * Provider names
     */
    public static String JPUSH_PROVIDER = "Jpush";
    
    public static String GETUI_PROVIDER = "Getui";
}
