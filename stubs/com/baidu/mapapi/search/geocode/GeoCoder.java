/*
 * Stand-in for Baidu's map SDK search (com.baidu.mapapi.search), which no registry serves.
 * Address to point and point to address, through the platform Geocoder.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.PlaceSearcher;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public final class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {}

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (option == null || listener == null) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = (option.city == null ? "" : option.city) + (option.address == null ? "" : option.address);
                List<Address> found = PlaceSearcher.byName(query, 1);
                final GeoCodeResult result = new GeoCodeResult();
                if (found.isEmpty() || PlaceSearcher.point(found.get(0)) == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.location = PlaceSearcher.point(found.get(0));
                    result.address = PlaceSearcher.line(found.get(0));
                }
                PlaceSearcher.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onGetGeoCodeResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null || listener == null) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = PlaceSearcher.byPoint(option.location);
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                if (found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.address = PlaceSearcher.line(found.get(0));
                }
                PlaceSearcher.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
