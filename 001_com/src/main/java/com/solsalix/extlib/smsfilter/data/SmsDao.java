package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which inbox messages have been handled (reported).
 */
public class SmsDao {
    private static SmsDao instance;
    private final SharedPreferences prefs;

    public static synchronized SmsDao getInstance(Context context) {
        if (instance == null) {
            instance = new SmsDao(context.getApplicationContext());
        }
        return instance;
    }

    private SmsDao(Context context) {
        prefs = context.getSharedPreferences("smsfilter_handled", Context.MODE_PRIVATE);
    }

    public Set<String> getHandledIds() {
        return new HashSet<String>(prefs.getStringSet("ids", new HashSet<String>()));
    }

    public void markHandled(String id) {
        Set<String> ids = getHandledIds();
        ids.add(id);
        prefs.edit().putStringSet("ids", ids).apply();
    }
}
