/*
 * Caches pushed locations per phone number as "latitude%longitude%time" strings in a preference
 * file and turns the whole file back into HeartEntity items. Every call to getInstance rebinds the
 * shared static cache to the preference file named by its argument. The static read, write and
 * remove methods then act on whichever file was bound last, so getInstance must be called first
 * with the right owner.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class HeartAddressCache {
    private static final String TAG = "HeartConnectsAddress";

    private static HeartAddressCache instance;

    /**
     * This field is public and static, so every caller shares one binding, and any rebinding
     * changes the target of all later calls.
     */
    public static SafePreferences cache;

    // 推送过来的位置信息时间
    public long addressTime;

    private HeartAddressCache() {
    }


    public static HeartAddressCache getInstance(String number) {
        cache = SafePreferences.getInstance(number);

        if (instance == null) {
            instance = new HeartAddressCache();
        }

        return instance;
    }


    public static String getAddress(final String number) {
        return cache.getString(number, null);
    }


    public static void saveAddress(final String number, double latitude, double longitude, long time) {
        StringBuilder addressBuilder = new StringBuilder();
        // Example: 31.2, 121.5 and time 1000 become "31.2%121.5%1000".
        addressBuilder.append(latitude).append("%").append(longitude).append("%").append(time);
        cache.putString(number, addressBuilder.toString());
    }

    public static void removeAddress(final String number) {
        cache.remove(number);
    }


    /**
     * 加载热点
     */
    public final List<HeartEntity> loadAddresses() {
        List<HeartEntity> heartEntityList = new ArrayList<>();
        // Every key in the bound file is treated as a follower number and its value is parsed. The
        // instance field addressTime is overwritten for each entry and ends with the last entry's
        // time. A value without a third token gives time 0.
        Map<String, ?> mMap = cache.delegate.getAll();

        if (mMap != null && !mMap.isEmpty()) {
            for (String key : mMap.keySet()) {
                String followerAddress = cache.getString(key, null);
                String[] address = splitAddress(followerAddress);

                double lat = Double.parseDouble(address[0]);
                double lng = Double.parseDouble(address[1]);
                if (address[2] != null) {
                    addressTime = Long.parseLong(address[2]);
                } else {
                    addressTime = 0L;
                }

                HeartEntity heartEntity = new HeartEntity();
                heartEntity.setLatitude(lat);
                heartEntity.setLongitude(lng);
                heartEntity.setFollowPhone(key);
                heartEntity.setAddressTime(addressTime);
                heartEntityList.add(heartEntity);
            }
        }

        return heartEntityList;
    }

    public static String[] splitAddress(final String address) {
        String[] results = new String[3];
        StringTokenizer tokenizer = new StringTokenizer(address, "%");
        int position = 0;
        while (tokenizer.hasMoreTokens()) {
            results[position++] = tokenizer.nextToken();
        }

        return results;
    }

}
