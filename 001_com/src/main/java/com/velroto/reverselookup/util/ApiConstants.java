package com.velroto.reverselookup.util;

/**
 * Settings of the caller-ID library: the look-up service address and credentials (set at init),
 * device details, cache paths, the current call state and the menu texts of its screens.
 */
public class ApiConstants {
    /** Base address of the number look-up service. */
    public static String baseUrl = "http://apis.numberlookup.example/";

    public static String apiKey = "";
    public static String apiSecret = "";
    public static String appName = "";
    public static String uid = "";
    public static String packageName = "";
    public static String deviceId = "";
    public static String cacheRootPath = "";
    public static String cacheDirPath = "";
    /** TelephonyManager call state of the call in progress; 1 while dialling out. */
    public static int callState = 0;

    public static final String[] CORRECTION_MENU_ITEMS = {"其他指错", "修正固定电话", "功能意见"};
    public static final String[] INCOMING_TIME_ITEMS = {"显示5秒", "挂断后消失"};
    public static final String[] OUTGOING_TIME_ITEMS = {"显示5秒", "显示10秒"};
    /** Stored values of the incoming window time, in the order of INCOMING_TIME_ITEMS. */
    public static final String[] incomingTimeValues = INCOMING_TIME_ITEMS;
}
