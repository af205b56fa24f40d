package com.soldabex.safe.sdk.internal;

/**
 * Key-based and keyless overloads coexist; keyless forms act on an implementation-defined entry.
 * The HeartConnect preferences (own phone, code and register times, fence and safe-address
 * settings), as {@link HeartConfigImpl} keeps them.
 */
public interface PreferenceStore {

    void setOwnPhone(String phone);

    String getUserId();

    void setPhoneCode(String value);

    String getStringKey();

    void setRegisterTime(long time);

    long getStartTime();

    void putRequestTime(String key, long time);

    long getSubmitTime(String key);

    void setLoginTime(int code);

    int getIntValue();

    void setCodeTimePhone(String phone);

    String getStringValue();

    void setCheckSmsInfo(String info);

    String getStringSetting();

    void setAllAddressTime(long time);

    long getLastUpdateTime();

    void setFirstPhoneRealTimeGuard(boolean value);

    boolean getBoolean();

    void setRequestSent(String readName, boolean flag);

    boolean hasSentRequest(String readName);

    void setReceivedRequest(String readName, boolean flag);

    boolean hasReceivedRequest(String readName);

    void setRequestFlag(String name, boolean flag);

    boolean hasConnectRequest(String name);

    boolean isDefault();

    String getRemark(String phone);

    void saveRemark(String phone, String name);

    void setSavedLatitude(double lat);

    String getSavedLatitude();

    void clearAddresses();

    void setSavedLongitude(double lon);

    String getSavedLongitude();

    void setFenceExists(boolean enable);

    boolean isEnabled();

    void setFenceEnabled(boolean enable);

    boolean isActive();

    void setFenceTimes(long... time);

    long[] getTimeRanges();

    void setFenceLocation(String... location);

    String[] getStringArray();

    void setFenceRadius(float radius);

    float getFloat();

    void setMemberFence(String role, String followRole, String location, String name, float radius, long... time);

    String getFenceSettingByOther(String role);

    void setMemberFenceEnabled(String followPhone, boolean check);

    boolean hasFence(String followPhone);

    void setAnyFenceEnabled(boolean isExist);

    boolean isSet();

    void setSafeAddressTime(long... time);

    long[] getLongArrayValue();

    void setSafeAddressLocation(String... location);

    String[] getStringArrayValue();

    void setSafeAddressRadius(float radius);

    float getFloatValue();
}
