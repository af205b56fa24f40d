package com.soldabex.safe.sdk.internal;

/**
 * Numbers of the guard cloud protocol: message codes put in a request header, and answer codes.
 */
public final class ResultCodes {

    private ResultCodes() {
    }

    public static final int SUCCESS = 200;

    public static final int CODE_2 = 2;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_15 = 15;
    public static final int CODE_39 = 39;
    public static final int CODE_49 = 49;
    public static final int CODE_51 = 51;
    public static final int CODE_57 = 57;
    public static final int CODE_118 = 118;
    public static final int CODE_200 = 200;
    public static final int CODE_200_ALT = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_400_ALT = 400;
}
