package cn.com.wo.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.wo.data.DataPreferences;

/**
 * The user's stored data (number, token, profile, location, flow figures) for the newer screens.
 * It keeps its values in the same preferences file and under the same keys as
 * {@link DataPreferences}, so a number or token stored through one is read through the other.
 */
public class PreferenceStore {

    private final SharedPreferences sp;

    private PreferenceStore(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(DataPreferences.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A view of the preferences file; the file itself is shared through the framework's cache. */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getPhoneNumber() {
        return sp.getString(DataPreferences.KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        sp.edit().putString(DataPreferences.KEY_PHONE_NUMBER, phoneNumber).commit();
    }

    public String getToken() {
        return sp.getString(DataPreferences.KEY_TOKEN, "");
    }

    public void setToken(String token) {
        sp.edit().putString(DataPreferences.KEY_TOKEN, token).commit();
    }

    /** The year and month (yyyyMM) of the login that stored the token. */
    public void setTokenMonth(int yearMonth) {
        sp.edit().putInt("token_month", yearMonth).commit();
    }

    public String getUserSex() {
        return sp.getString("user_sex", "");
    }

    public void setUserSex(String sex) {
        sp.edit().putString("user_sex", sex).commit();
    }

    public String getUserBirthday() {
        return sp.getString("user_birthday", "");
    }

    public void setUserBirthday(String birthday) {
        sp.edit().putString("user_birthday", birthday).commit();
    }

    public String getUserPhoto() {
        return sp.getString("user_photo", "");
    }

    public void setUserPhoto(String photo) {
        sp.edit().putString("user_photo", photo).commit();
    }

    public String getLatitude() {
        return sp.getString("latitude", "");
    }

    public void setLatitude(String latitude) {
        sp.edit().putString("latitude", latitude).commit();
    }

    public String getLongitude() {
        return sp.getString("longitude", "");
    }

    public void setLongitude(String longitude) {
        sp.edit().putString("longitude", longitude).commit();
    }

    public void setShareTime(long time) {
        sp.edit().putLong("share_time", time).commit();
    }

    public void setFlowTotal(String total) {
        sp.edit().putString(DataPreferences.KEY_FLOW_TOTAL, total).commit();
    }

    public void setFlowUsed(String used) {
        sp.edit().putString(DataPreferences.KEY_FLOW_USED, used).commit();
    }

    public boolean isFirstRun() {
        return sp.getBoolean(DataPreferences.KEY_FIRST_RUN, true);
    }
}
