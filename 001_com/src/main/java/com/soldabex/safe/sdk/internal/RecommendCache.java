/*
 * Stores call counts by reason in one string together with a save timestamp, and returns them only
 * while that timestamp passes isSameDay against now.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐结果缓存，判断是否当天
 */
public final class RecommendCache {

    private static final String TAG = "RecommendCache";

    private static final String CALL_TIMES_KEY = "callTimes";

    private static final String SEPARATOR = "#";

    private static final SafePreferences cache = SafePreferences.getInstance(TAG);

    /**
     * 保存骚扰电话类型及次数
     * 格式如下：
     * 毫秒数#类型:次数#类型:次数
     */
    public static void saveCallTimes(final Map<String, Integer> callTimes) {
        // A null or empty map leaves the previous value in place.
        if (callTimes != null && callTimes.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (String reason : callTimes.keySet()) {
                builder.append(SEPARATOR).append(reason).append(":").append(callTimes.get(reason));
            }

            // The builder already begins with '#', so two reasons are stored as, for example,
            // "123##spam:3#ad:1".
            cache.putString(CALL_TIMES_KEY, String.valueOf(System.currentTimeMillis()) + SEPARATOR + builder.toString());
        }
    }

    /**
     * 加载骚扰电话类型及次数
     */
    public static Map<String, Integer> loadCallTimes() {
        final String value = cache.getString(CALL_TIMES_KEY, "");
        Map<String, Integer> results = null;
        if (!TextUtils.isEmpty(value)) {
            // Splitting "123##spam:3#ad:1" on '#' gives "123", "", "spam:3" and "ad:1", and the
            // empty part fails the two-field check. Null is returned when nothing is stored, when
            // the timestamp is from another day, or when only a timestamp is present.
            String[] parts = value.split(SEPARATOR);
            if (parts.length != 0 &&
                    DateFormatUtil.isSameDay(Long.valueOf(parts[0]), System.currentTimeMillis())) {
                if (parts.length > 1) {
                    results = new HashMap<>();
                    for (int index = 1; index < parts.length; ++index) {
                        String[] subParts = parts[index].split(":");
                        if (subParts.length == 2) {
                            results.put(subParts[0], Integer.valueOf(subParts[1]));
                        }
                    }
                }
            }
        }

        return results;
    }

    public static void clear() {
        cache.delegate.clear2();
    }

}
