package com.soldabex.safe.sdk.internal;

/**
 * The signed-in account of the host app: operator number, login flag and token, kept in the
 * SDK's "account" preferences so they outlive the process.
 */
public final class AccountInfo {

    private static final String PREFS_NAME = "account";
    private static final String KEY_NUMBER = "operator_number";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_TOKEN = "token";

    private AccountInfo() {
    }

    private static SettingsStore prefs() {
        return SettingsStore.getInstance(PREFS_NAME);
    }

    public static void setOperatorNumber(String number) {
        prefs().putString(KEY_NUMBER, number);
    }

    public static String getOperatorNumber() {
        return prefs().getString(KEY_NUMBER, "");
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs().putBoolean(KEY_LOGGED_IN, loggedIn);
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGGED_IN, false);
    }

    public static void setToken(String token) {
        prefs().putString(KEY_TOKEN, token);
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }
}
