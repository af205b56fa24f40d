/*
 * Stand-in for Baidu's map SDK search (com.baidu.mapapi.search), which no registry serves.
 * Places matching a keyword in a city, through the platform Geocoder.
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.search.core.PlaceSearcher;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {}

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        if (option == null || listener == null || option.keyword == null) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = (option.city == null ? "" : option.city) + option.keyword;
                List<Address> found = PlaceSearcher.byName(query, option.pageCapacity);
                final PoiResult result = new PoiResult();
                if (found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.pois = new ArrayList<PoiInfo>();
                    for (Address a : found) {
                        PoiInfo info = new PoiInfo();
                        info.name = a.getFeatureName() != null ? a.getFeatureName() : option.keyword;
                        info.address = PlaceSearcher.line(a);
                        info.city = a.getLocality() != null ? a.getLocality() : option.city;
                        info.location = PlaceSearcher.point(a);
                        result.pois.add(info);
                    }
                }
                PlaceSearcher.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onGetPoiResult(result);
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
