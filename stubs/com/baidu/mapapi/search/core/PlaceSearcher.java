/*
 * Stand-in for Baidu's map SDK search (com.baidu.mapapi.search), which no registry serves.
 * The searches of the stand-in ask the platform Geocoder (android.location.Geocoder) on a worker
 * thread and hand their result to the listener on the main thread, as the SDK does.
 */
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceSearcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static android.content.Context context;

    private PlaceSearcher() {}

    /** Called by SDKInitializer. */
    public static void init(android.content.Context ctx) {
        context = ctx;
    }

    public static void deliver(Runnable r) {
        MAIN.post(r);
    }

    public static List<Address> byName(String name, int max) {
        if (context == null || name == null || name.length() == 0 || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocationName(name, max);
            return list == null ? Collections.<Address>emptyList() : list;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static List<Address> byPoint(LatLng p) {
        if (context == null || p == null || !Geocoder.isPresent()) return Collections.emptyList();
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(p.latitude, p.longitude, 1);
            return list == null ? Collections.<Address>emptyList() : list;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static String line(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) return a.getAddressLine(0);
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getFeatureName()}) {
            if (s != null) sb.append(s);
        }
        return sb.toString();
    }

    public static LatLng point(Address a) {
        return a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
    }
}
