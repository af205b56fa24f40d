package com.velroto.reverselookup.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The caller-ID library's settings file.
 */
public class SPUtil {
    public static final String NAME = "velroto_reverselookup";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
