/*
 * Action names used for broadcast registration. Outgoing call, phone state, and package added,
 * replaced and removed are written as literal framework strings; connectivity change and screen on
 * and off come from framework constants.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.net.ConnectivityManager;

public final class IntentActions {

    public static final String ACTION_NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
    public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REPLACED = "android.intent.action.PACKAGE_REPLACED";
    public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    /**
     * Plain names with no package prefix, so they match only intents sent with exactly these
     * strings.
     */
    public static final String ACTION_NOTIFICATION_CANCEL = "notification_cancel";
    public static final String ACTION_CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
    public static final String ACTION_SCREEN_OFF = Intent.ACTION_SCREEN_OFF;
    public static final String ACTION_SCREEN_ON = Intent.ACTION_SCREEN_ON;
    public static final String ACTION_NOTIFICATION_START = "notification_start";
}
