/*
 * Stores the family-guard settings in a single SafePreferences store named "heart_config", exposed
 * through one lazily created shared instance. Each getter or setter maps to one key. Several flags
 * and timestamps are scoped to the current user by appending an infix plus getUserId() to the
 * caller's name, so calling setOwnPhone changes which stored values those methods see afterwards.
 * Lists of times and locations are saved as comma-joined strings and split back on read, with the
 * same format used for fence and safe-address data.
 */
package com.soldabex.safe.sdk.internal;

import android.content.SharedPreferences;

public final class HeartConfigImpl implements PreferenceStore {

    public static final int INTERVAL_SECONDS = 120;

    private static HeartConfigImpl instance;

    /**
     * These key strings name values already saved on devices, so changing one makes earlier saved
     * data unreachable under the new name.
     */
    private static final String selfPhoneKey = "HEART_CONNECTION_SELF_PHONE";
    private static final String phoneCodeKey = "HEART_CONNECTION_PHONE_CODE";
    private static final String isCreatShortKey = "IS_CREAT_SHORT";
    private static final String isFirstLoginKey = "IS_FIRST_LOGIN";
    private static final String creatShortUpdateKey = "CREAT_SHORT_UPDATE";
    private static final String registerTimeKey = "register_time";
    private static final String codeTimeKey = "code_time";
    private static final String codeTimePhoneKey = "code_time_phone";
    private static final String allAddressTimeKey = "get_all_address_time";
    private static final String checkSmsInfoKey = "check_sms_info";
    private static final String fenceSettingByOthersExistKey = "isexist_electric_fence_setting_by_others";
    private static final String fenceTimeKey = "electric_fence_time";
    private static final String fenceLocationKey = "electric_fence_location";
    private static final String fenceRadiusKey = "electric_fence_radius";
    private static final String fenceEnableKey = "electric_fence_enable";
    private static final String fenceSettingDoneKey = "electric_fence_setting_done";
    private static final String fenceSettingByOtherKey = "electric_fence_setting_by_other";
    private static final String fenceSettingByOtherCheckKey = "electric_fence_setting_by_other_check";
    private static final String firstPhoneRealTimeGuardKey = "FIRST_PHONE_REAL_TIME_GUARD";

    private static String saveAddressLatKey = "save_address_lat";
    private static String saveAddressLonKey = "save_address_lon";

    private static final String logTag = "HeartConfigImpl";

    /**
     * The holder idiom creates the instance when getInstance first touches InstanceHolder, and the
     * JVM's class initialization makes that creation happen once even with concurrent callers.
     */
    public static HeartConfigImpl getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        private static HeartConfigImpl instance = new HeartConfigImpl();

        private InstanceHolder() {
        }
    }

    /**
     * Every key below lives in this one store, and since the class is a singleton all callers
     * share it.
     */
    private SafePreferences config = SafePreferences.getInstance("heart_config");

    private HeartConfigImpl() {
    }

    /**
     * 注册数据观察者
     */
    private void registerListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        config.registerListener(listener);
    }

    /**
     * 取消注册数据观察者
     */
    private void unregisterListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        config.unregisterListener(listener);
    }

    @Override
    public void setOwnPhone(final String phone) {
        // The phone is stored before SafeTestManager runs its protect test, so every change of own
        // phone also triggers a test run.
        config.putString(selfPhoneKey, phone);
        SafeTestManager.getInstance().runProtectTest();
    }

    @Override
    public String getUserId() {
        // An unset phone comes back as the literal string "null", not Java null. hasValidOwnPhone depends
        // on that sentinel.
        return config.getString(selfPhoneKey, "null");
    }

    private static String getSelfPhoneKey() {
        return selfPhoneKey;
    }

    @Override
    public void setPhoneCode(final String value) {
        config.putString(phoneCodeKey, value);
    }

    @Override
    public String getPhoneCode() {
        // Uses the same literal "null" default as getUserId rather than Java null.
        return config.getString(phoneCodeKey, "null");
    }

    @Override
    public void setRegisterTime(final long time) {
        config.putLong(registerTimeKey, time);
    }

    @Override
    public long getRegisterTime() {
        // Returns 0 when no registration time was ever saved.
        return config.getLong(registerTimeKey, 0l);
    }

    @Override
    public void putRequestTime(final String key, long time) {
        // The key joins the caller's key, "sub" and the current user id. For example, key "list"
        // with user "123" is stored as "listsub123", and before any phone is set it becomes
        // "listsubnull". Each own phone therefore keeps its own timestamp.
        config.putLong(key + "sub" + getUserId(), time);
    }

    @Override
    public long getRequestTime(final String key) {
        return config.getLong(key + "sub" + getUserId(), 0l);
    }

    @Override
    public void setLoginTime(final int code) {
        config.putInt(codeTimeKey, code);
    }

    @Override
    public int getLoginTime() {
        // The int is kept under the "code_time" key and reads as -1 when nothing was saved.
        return config.getInt(codeTimeKey, -1);
    }

    @Override
    public void setCodeTimePhone(final String phone) {
        config.putString(codeTimePhoneKey, phone);
    }

    @Override
    public String getCodeTimePhone() {
        // Defaults to an empty string, not the "null" literal used for the own phone, so callers
        // must test for empty.
        return config.getString(codeTimePhoneKey, "");
    }

    @Override
    public void setCheckSmsInfo(final String info) {
        config.putString(checkSmsInfoKey, info);
    }

    @Override
    public String getCheckSmsInfo() {
        return config.getString(checkSmsInfoKey, "");
    }

    @Override
    public void setAllAddressTime(long time) {
        config.putLong(allAddressTimeKey, time);
    }

    @Override
    public long getAllAddressTime() {
        return config.getLong(allAddressTimeKey, 0l);
    }

    @Override
    public void setFirstPhoneRealTimeGuard(boolean value) {
        config.putBoolean(firstPhoneRealTimeGuardKey, value);
    }

    @Override
    public boolean isFirstPhoneRealTimeGuard() {
        // Defaults to true, so the flag reads as set until setFirstPhoneRealTimeGuard(false) is
        // stored.
        return config.getBoolean(firstPhoneRealTimeGuardKey, true);
    }

    @Override
    public void setRequestSent(String readName, final boolean flag) {
        // The sent, received and connect flags use the infixes "sms", "log" and "has" before the
        // user id. This keeps the three flags for the same name apart, and each own phone gets its
        // own copy.
        config.putBoolean(readName + "sms" + getUserId(), flag);
    }

    @Override
    public boolean hasSentRequest(String readName) {
        return config.getBoolean(readName + "sms" + getUserId(), false);
    }

    @Override
    public void setReceivedRequest(String readName, final boolean flag) {
        config.putBoolean(readName + "log" + getUserId(), flag);
    }

    @Override
    public boolean hasReceivedRequest(String readName) {
        return config.getBoolean(readName + "log" + getUserId(), false);
    }

    @Override
    public void setRequestFlag(final String name, final boolean flag) {
        config.putBoolean(name + "has" + getUserId(), flag);
    }

    @Override
    public boolean hasConnectRequest(String name) {
        return config.getBoolean(name + "has" + getUserId(), false);
    }

    private void setCreatShort(final boolean creatShort) {
        config.putBoolean(isCreatShortKey, creatShort);
    }

    private boolean isCreatShort() {
        return config.getBoolean(isCreatShortKey, false);
    }

    private void setFirstLogin(final boolean type) {
        config.putBoolean(isFirstLoginKey, type);
    }

    private boolean isFirstLogin() {
        // Reads true until a value is stored.
        return config.getBoolean(isFirstLoginKey, true);
    }

    private void setCreatShortUpdate(final boolean update) {
        config.putBoolean(creatShortUpdateKey, update);
    }

    private boolean isCreatShortUpdate() {
        return config.getBoolean(creatShortUpdateKey, false);
    }

    @Override
    public boolean hasValidOwnPhone() {
        // Reads the store through getUserId on each use. The sentinel is checked first so the
        // literal "null" never reaches PhoneUtils.
        if ("null".equals(getUserId())) {
            return false;
        } else {
            return PhoneUtils.isValidPhone(getUserId());
        }
    }

    @Override
    public String getRemark(String phone) {
        // Remarks are keyed by phone plus "regname" without the user id, so they are shared by all
        // own phones.
        return config.getString(phone + "regname", "");
    }

    @Override
    public void saveRemark(String phone, String name) {
        config.putString(phone + "regname", name);
    }

    @Override
    public void setSavedLatitude(double lat) {
        // The double is stored as text by concatenation, for example 39.9 becomes "39.9". The
        // matching getter returns null if nothing was ever saved and "" after clearAddresses, so
        // callers must handle both.
        config.putString(saveAddressLatKey, "" + lat);
    }

    @Override
    public String getSavedLatitude() {
        return config.getString(saveAddressLatKey, null);
    }

    @Override
    public void clearAddresses() {
        // Overwrites both coordinates with empty strings rather than removing the keys.
        config.putString(saveAddressLatKey, "");
        config.putString(saveAddressLonKey, "");
    }

    @Override
    public void setSavedLongitude(double lon) {
        config.putString(saveAddressLonKey, "" + lon);
    }

    @Override
    public String getSavedLongitude() {
        return config.getString(saveAddressLonKey, null);
    }

    @Override
    public void setFenceExists(final boolean enable) {
        config.putBoolean(fenceSettingDoneKey, enable);
    }

    @Override
    public boolean fenceExists() {
        return config.getBoolean(fenceSettingDoneKey, false);
    }

    @Override
    public void setFenceEnabled(final boolean enable) {
        config.putBoolean(fenceEnableKey, enable);
    }

    @Override
    public boolean isFenceEnabled() {
        return config.getBoolean(fenceEnableKey, false);
    }

    @Override
    public void setFenceTimes(final long... time) {
        // No arguments stores "", which getFenceTimes reads back as an empty array.
        if (time.length == 0) {
            config.putString(fenceTimeKey, "");
        } else {
            final StringBuilder timeBuilder = new StringBuilder();
            for (final long item : time) {
                timeBuilder.append(item).append(",");
            }
            // Drops the trailing comma left by the loop: times 10 and 20 become "10,20".
            timeBuilder.deleteCharAt(timeBuilder.length() - 1);
            final String timeString = timeBuilder.toString();
            config.putString(fenceTimeKey, timeString);
        }

    }

    @Override
    public long[] getFenceTimes() {
        final String value = config.getString(fenceTimeKey, "");
        if (value.isEmpty()) {
            return new long[0];
        }
        final String[] array = value.split(",");
        final long[] time = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // Each piece goes through Long.parseLong, so a stored piece that is not a number
            // throws NumberFormatException.
            time[i] = Long.parseLong(array[i]);
        }
        return time;
    }

    @Override
    public void setFenceLocation(final String... location) {
        // Uses the same comma-joined format as the times, so an item that itself contains a comma
        // comes back as two items on read.
        if (location.length == 0) {
            config.putString(fenceLocationKey, "");
        } else {
            final StringBuilder timeBuilder = new StringBuilder();
            for (final String item : location) {
                timeBuilder.append(item).append(",");
            }
            timeBuilder.deleteCharAt(timeBuilder.length() - 1);
            final String timeString = timeBuilder.toString();
            config.putString(fenceLocationKey, timeString);
        }
    }

    @Override
    public String[] getFenceLocation() {
        final String value = config.getString(fenceLocationKey, "");
        // Splitting an empty or unset value yields a one-element array holding an empty string,
        // not an empty array as getFenceTimes returns.
        return value.split(",");
    }

    @Override
    public void setFenceRadius(final float radius) {
        config.putFloat(fenceRadiusKey, radius);
    }

    @Override
    public float getFenceRadius() {
        // Reads 0.3f when no radius was saved.
        return config.getFloat(fenceRadiusKey, 0.3f);
    }

    @Override
    public void setMemberFence(String role, String followRole, String location, String name, float radius, long... time) {
        // Builds one record "followRole,location,name,radius,time..." under the role plus the
        // fence suffix. For example ("a","b","c",0.5f,10,20) stores "a,b,c,0.5,10,20". With no
        // times, the comma after the radius is the one removed, giving "a,b,c,0.5".
        final StringBuilder builder = new StringBuilder();
        builder.append(followRole).append(",");
        builder.append(location).append(",");
        builder.append(name).append(",");
        builder.append(radius).append(",");
        for (final long item : time) {
            builder.append(item).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        final String value = builder.toString();
        config.putString(role + fenceSettingByOtherKey, value);
    }

    @Override
    public String getMemberFence(String role) {
        // Returns the raw joined record unparsed, or null when the role has none.
        return config.getString(role + fenceSettingByOtherKey, null);
    }

    @Override
    public void setMemberFenceEnabled(String followPhone, boolean check) {
        // One enable flag per followed phone, keyed by that phone plus a suffix and defaulting to
        // false.
        config.putBoolean(followPhone + fenceSettingByOtherCheckKey, check);
    }

    @Override
    public boolean isMemberFenceEnabled(String followPhone) {
        return config.getBoolean(followPhone + fenceSettingByOtherCheckKey, false);
    }

    @Override
    public void setAnyFenceEnabled(boolean isExist) {
        // A single flag for the whole store, not scoped per phone or user.
        config.putBoolean(fenceSettingByOthersExistKey, isExist);
    }

    @Override
    public boolean isAnyFenceEnabled() {
        return config.getBoolean(fenceSettingByOthersExistKey, false);
    }

    @Override
    public void setSafeAddressTime(long... time) {
        // The safe-address values use literal key strings rather than the constants above, in the
        // same comma-joined format as the fence values.
        if (time.length == 0) {
            config.putString("SafeAddress_time", "");
        } else {
            final StringBuilder timeBuilder = new StringBuilder();
            for (final long item : time) {
                timeBuilder.append(item).append(",");
            }
            timeBuilder.deleteCharAt(timeBuilder.length() - 1);
            final String timeString = timeBuilder.toString();
            config.putString("SafeAddress_time", timeString);
        }
    }

    @Override
    public long[] getSafeAddressTime() {
        // Returns an empty array when the stored value is empty or was never set.
        final String value = config.getString("SafeAddress_time", "");
        if (value.isEmpty()) {
            return new long[0];
        }
        final String[] array = value.split(",");
        final long[] time = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            time[i] = Long.parseLong(array[i]);
        }
        return time;
    }

    @Override
    public void setSafeAddressLocation(final String... location) {
        if (location.length == 0) {
            config.putString("SafeAddressLoc", "");
        } else {
            final StringBuilder timeBuilder = new StringBuilder();
            for (final String item : location) {
                timeBuilder.append(item).append(",");
            }
            timeBuilder.deleteCharAt(timeBuilder.length() - 1);
            final String timeString = timeBuilder.toString();
            config.putString("SafeAddressLoc", timeString);
        }
    }

    @Override
    public String[] getSafeAddressLocation() {
        final String value = config.getString("SafeAddressLoc", "");
        // As with the fence locations, an empty or unset value splits into one empty string.
        return value.split(",");
    }

    @Override
    public void setSafeAddressRadius(float radius) {
        config.putFloat("SafeAddressRadius", radius);
    }

    @Override
    public float getSafeAddressRadius() {
        // Reads 0.3f when no safe-address radius was saved.
        return config.getFloat("SafeAddressRadius", 0.3f);
    }
}
