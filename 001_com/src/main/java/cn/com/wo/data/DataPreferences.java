package cn.com.wo.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored data for the older screens, the requests and the services: numbers, token,
 * the last data-usage figures, request times and flags. Shares its file and keys with
 * {@link cn.com.wo.cache.PreferenceStore}.
 */
public class DataPreferences {

    public static final String FILE_NAME = "wo_preferences";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_FIRST_RUN = "first_run";
    public static final String KEY_FLOW_TOTAL = "flow_total";
    public static final String KEY_FLOW_USED = "flow_used";

    private final Context context;
    private final SharedPreferences sp;

    private DataPreferences(Context context) {
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A view of the preferences file; the file itself is shared through the framework's cache. */
    public static DataPreferences getInstance(Context context) {
        return new DataPreferences(context);
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getPhoneNumber() {
        return sp.getString(KEY_PHONE_NUMBER, "");
    }

    public String getToken() {
        return sp.getString(KEY_TOKEN, "");
    }

    public String getUSER_NUMBER() {
        return sp.getString(KEY_PHONE_NUMBER, "");
    }

    public void setUSER_NUMBER(String number) {
        put(KEY_PHONE_NUMBER, number);
    }

    public String getUSER_PWD() {
        return sp.getString("user_pwd", "");
    }

    public void setUSER_PWD(String pwd) {
        put("user_pwd", pwd);
    }

    public boolean isFirstRun() {
        return sp.getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        sp.edit().putBoolean(KEY_FIRST_RUN, firstRun).commit();
    }

    public String getFlOW_TOTAL() {
        return sp.getString(KEY_FLOW_TOTAL, "0");
    }

    public void setFlOW_TOTAL(String total) {
        put(KEY_FLOW_TOTAL, total);
    }

    public String getFlOW_USED() {
        return sp.getString(KEY_FLOW_USED, "0");
    }

    public void setFlOW_USED(String used) {
        put(KEY_FLOW_USED, used);
    }

    public String getFlOW_LEFT() {
        return sp.getString("flow_left", "0");
    }

    public void setFlOW_LEFT(String left) {
        put("flow_left", left);
    }

    public int getFlOW_USEDPER() {
        return sp.getInt("flow_usedper", 0);
    }

    public void setFlOW_USEDPER(int usedper) {
        sp.edit().putInt("flow_usedper", usedper).commit();
    }

    public String getFlOW_UPDATE_TIME() {
        return sp.getString("flow_update_time", "");
    }

    public void setFlOW_UPDATE_TIME(String time) {
        put("flow_update_time", time);
    }

    public String getFlOW_START_TIME() {
        return sp.getString("flow_start_time", "");
    }

    public void setFlOW_START_TIME(String time) {
        put("flow_start_time", time);
    }

    public String getFlOW_TC_NAME() {
        return sp.getString("flow_tc_name", "");
    }

    public void setFlOW_TC_NAME(String name) {
        put("flow_tc_name", name);
    }

    public String getFlOW_NET_TYPE() {
        return sp.getString("flow_net_type", "");
    }

    public void setFlOW_NET_TYPE(String netType) {
        put("flow_net_type", netType);
    }

    public String getFlOW_CURRENT_SEARCHDATE() {
        return sp.getString("flow_current_searchdate", "");
    }

    public void setFlOW_CURRENT_SEARCHDATE(String date) {
        put("flow_current_searchdate", date);
    }

    /** Warning level of the data usage in percent; 0 means none. */
    public int getFLOW_YJ() {
        return sp.getInt("flow_yj", 0);
    }

    /** Whether the warning of the data usage is switched off. */
    public boolean getYJ_BZTX() {
        return sp.getBoolean("yj_bztx", false);
    }

    public void setYJ_BZTX(boolean flag) {
        sp.edit().putBoolean("yj_bztx", flag).commit();
    }

    public String getCITY() {
        return sp.getString("city", "");
    }

    public void setCITY(String city) {
        put("city", city);
    }

    public boolean getISMAILREG() {
        return sp.getBoolean("is_mail_reg", false);
    }

    public void setISMAILREG(boolean reg) {
        sp.edit().putBoolean("is_mail_reg", reg).commit();
    }

    /** Time after which the ad task may be asked for again. */
    public long getAD_TIME() {
        return sp.getLong("ad_time", 0);
    }

    public void setAD_TIME(long time) {
        sp.edit().putLong("ad_time", time).commit();
    }

    /** Time after which the news task may be asked for again. */
    public long getNEWS_TIME() {
        return sp.getLong("news_time", 0);
    }

    public void setNEWS_TIME(long time) {
        sp.edit().putLong("news_time", time).commit();
    }

    public long getINSATLL_TIME() {
        return sp.getLong("install_time", 0);
    }

    public void setINSATLL_TIME(long time) {
        sp.edit().putLong("install_time", time).commit();
    }

    /** Whether push messages are received. */
    public boolean getPUSH_FLAG() {
        return sp.getBoolean("push_flag", true);
    }
}
