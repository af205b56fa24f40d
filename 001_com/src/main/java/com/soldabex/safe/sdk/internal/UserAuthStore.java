package com.soldabex.safe.sdk.internal;

/**
 * Read side of the signed-in account (see AccountInfo).
 */
public final class UserAuthStore {

    private UserAuthStore() {
    }

    public static String getOperatorNumber() {
        return AccountInfo.getOperatorNumber();
    }

    public static String getToken() {
        return AccountInfo.getToken();
    }

    public static boolean isLoggedIn() {
        return AccountInfo.isLoggedIn();
    }
}
