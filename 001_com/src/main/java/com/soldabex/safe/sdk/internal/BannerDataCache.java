/*
 * Stores banner data as a raw JSON string in a preference file and rebuilds banner entities from
 * it on demand, using one caller-chosen key for both saving and loading.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.ui.banner.BannerEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerDataCache {

    private static final String TAG = "BannerDataCache";

    private static final SafePreferences cache = SafePreferences.getInstance(TAG);

    public static void saveBanners(final String key, final String value) {
        cache.putString(key, value);
    }

    public static List<BannerEntity> loadBanners(final String key) {
        List<BannerEntity> results = new ArrayList<>();
        // A missing or empty value gives an empty list. Malformed JSON also gives an empty list
        // after printStackTrace, because addAll is never reached once parsing throws.
        final String value = cache.getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                results.addAll(HeartResponseParser.parseBanners(new JSONObject(value)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return results;
    }

}
