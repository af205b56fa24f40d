package com.soldabex.safe.sdk.internal;

/**
 * Key-based and keyless overloads coexist; keyless forms act on an implementation-defined entry.
 */
public interface PreferenceStore {

    boolean hasKey(String key);

    String getStringValue();

    void putLong(String key, long value);

    long getLongValue();

    String getStringSetting();

    String[] getStringArray();

    long getLong(String key);

    String[] getStringArrayValue();

    int getIntValue();

    long[] getLongArrayValue();

    String getString(String key);

    void updateBoolean(String key, boolean value);

    void updateBoolean(boolean value);

    void setLongs(long[] values);

    float getFloatValue();

    float getFloat();

    void setBoolean(String key, boolean value);

    boolean getBoolean();

    void resetKey(String key);

    boolean isActive();

    String getStringSetting(String key);

    void setStrings(String... values);

    void putStrings(String... values);

    boolean hasFlag(String key);

    void putBoolean(String key, boolean value);

    void putBoolean(boolean value);

    String getName();

    String getString();

    long getLong();

    void setBoolean(boolean value);

    void removeKey(String key);

    boolean isEnabled();

    void setDouble(double value);

    void setFloat(float value);

    void putDouble(double value);

    void removeFlag(boolean value);

    String getStringKey();

    boolean getBoolean(String key);

    void putFloat(float value);

    void putString(String value);

    void setLong(long value);

    void setString(String value);

    boolean isDefault();

    void removeKey(String key, boolean value);

    void putLong(long value);

    void putInt(int value);

    boolean isFlagSet(String key);

    void putString(String key, String value);

    /**
     * Four strings, one float and any number of longs written in one call.
     */
    void putValues(String first, String second, String third, String fourth, float number, long... values);

    void putLongs(long... values);

    boolean isSet();

    long[] getLongArray();

    String getStringOrNull();

    void clear();
}
