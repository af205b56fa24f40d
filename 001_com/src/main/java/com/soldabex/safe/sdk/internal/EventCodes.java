/*
 * Holds twelve int event codes, 1201 through 1212, each equal to the number in its name;
 * AntivirusModule.launch passes 1203 to EventTracker.track.
 */
package com.soldabex.safe.sdk.internal;

public final class EventCodes {
    public static final int eventCode1201 = 1201;
    public static final int eventCode1202 = 1202;
    public static final int eventCode1203 = 1203;
    public static final int eventCode1204 = 1204;
    public static final int eventCode1205 = 1205;
    public static final int eventCode1206 = 1206;
    public static final int eventCode1207 = 1207;
    public static final int eventCode1208 = 1208;
    public static final int eventCode1209 = 1209;
    public static final int eventCode1210 = 1210;
    public static final int eventCode1211 = 1211;
    public static final int eventCode1212 = 1212;
}
