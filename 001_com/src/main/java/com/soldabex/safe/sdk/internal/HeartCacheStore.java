/*
 * Serializes HeartEntity lists to files named per HeartConnect user id, keeping a user list and a
 * mobile list apart by key prefix.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

public final class HeartCacheStore {
    private static final String USER_CACHE_PREFIX = "hear_user_cache_";
    private static final String MOBILE_CACHE_PREFIX = "hear_mobile_cache_";


    /**
     * The service is resolved once at class initialization. Each method reads the user id from its
     * preferences at call time, so a change of user selects a different file.
     */
    private static ServiceLocator heartConnect = ((ServiceLocator) ServiceRegistry.find("HeartConnect"));

    /**
     * 存入的数据是HeartEntity集合
     */
    private static void saveUserList(List<HeartEntity> objects) {
        FileStore.saveObject(USER_CACHE_PREFIX + heartConnect.getPreferences().getUserId(), objects);
    }

    public static void saveMobileList(List<HeartEntity> objects) {
        // Example: user id 42 gives "main_hear_mobile_cache_42", while the user list goes under
        // "hear_user_cache_42".
        FileStore.saveObject(getMainPrefix() + MOBILE_CACHE_PREFIX + heartConnect.getPreferences().getUserId(), objects);
    }

    private static String getMainPrefix() {
        UserAuthenticationProvider.getUserAuthentication();
        return "main_";
    }

    public static List<HeartEntity> loadUserList() {
        // The stored object is cast unchecked, so the element type is only checked when elements
        // are used.
        return (List<HeartEntity>) FileStore.loadObject(USER_CACHE_PREFIX + heartConnect.getPreferences().getUserId());
    }

    public static List<HeartEntity> loadMobileList() {
        return (List<HeartEntity>) FileStore.loadObject(getMainPrefix() + MOBILE_CACHE_PREFIX + heartConnect.getPreferences().getUserId());
    }

    private static void clearCaches() {
        FileStore.deleteObject(USER_CACHE_PREFIX + heartConnect.getPreferences().getUserId());
        FileStore.deleteObject(getMainPrefix() + MOBILE_CACHE_PREFIX + heartConnect.getPreferences().getUserId());
    }
}
