/*
 * Declares typed getter and setter pairs for stored settings. They cover own phone and timing
 * values, per-name request flags, remarks, a saved position, and fence and safe-address data for
 * the user and for members.
 */
package com.soldabex.safe.sdk.internal;

/**
 * The HeartConnect preferences (own phone, code and register times, fence and safe-address
 * settings), as {@link HeartConfigImpl} keeps them.
 */
public interface PreferenceStore {

    void setOwnPhone(String phone);

    String getUserId();

    void setPhoneCode(String value);

    String getPhoneCode();

    void setRegisterTime(long time);

    long getRegisterTime();

    /**
     * Request times are keyed by a caller-chosen string, so the store holds a separate time for
     * each key.
     */
    void putRequestTime(String key, long time);

    long getRequestTime(String key);

    void setLoginTime(int code);

    int getLoginTime();

    void setCodeTimePhone(String phone);

    String getCodeTimePhone();

    void setCheckSmsInfo(String info);

    String getCheckSmsInfo();

    void setAllAddressTime(long time);

    long getAllAddressTime();

    void setFirstPhoneRealTimeGuard(boolean value);

    boolean isFirstPhoneRealTimeGuard();

    void setRequestSent(String readName, boolean flag);

    boolean hasSentRequest(String readName);

    void setReceivedRequest(String readName, boolean flag);

    boolean hasReceivedRequest(String readName);

    void setRequestFlag(String name, boolean flag);

    boolean hasConnectRequest(String name);

    boolean hasValidOwnPhone();

    String getRemark(String phone);

    void saveRemark(String phone, String name);

    /**
     * The position is stored from a double but read back as a String, so callers must convert it
     * before doing arithmetic.
     */
    void setSavedLatitude(double lat);

    String getSavedLatitude();

    void clearAddresses();

    void setSavedLongitude(double lon);

    String getSavedLongitude();

    void setFenceExists(boolean enable);

    boolean fenceExists();

    void setFenceEnabled(boolean enable);

    boolean isFenceEnabled();

    /**
     * Times and locations are passed as varargs and returned as arrays, so one call can store any
     * number of values, including none.
     */
    void setFenceTimes(long... time);

    long[] getFenceTimes();

    void setFenceLocation(String... location);

    String[] getFenceLocation();

    void setFenceRadius(float radius);

    float getFenceRadius();

    /**
     * A member fence is stored per role with all its parts in one call, and is read back as a
     * single String rather than as separate fields.
     */
    void setMemberFence(String role, String followRole, String location, String name, float radius, long... time);

    String getMemberFence(String role);

    void setMemberFenceEnabled(String followPhone, boolean check);

    boolean isMemberFenceEnabled(String followPhone);

    void setAnyFenceEnabled(boolean isExist);

    boolean isAnyFenceEnabled();

    void setSafeAddressTime(long... time);

    long[] getSafeAddressTime();

    void setSafeAddressLocation(String... location);

    String[] getSafeAddressLocation();

    void setSafeAddressRadius(float radius);

    float getSafeAddressRadius();
}
