/*
 * Stand-in for Baidu's map SDK search (com.baidu.mapapi.search), which no registry serves.
 * Places whose names start from a keyword, through the platform Geocoder.
 */
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.search.core.PlaceSearcher;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {}

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || listener == null || option.keyword == null) return false;
        final String city = option.city, keyword = option.keyword;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = PlaceSearcher.byName(keyword, 10);
                final SuggestionResult result = new SuggestionResult();
                if (found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
                    for (Address a : found) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = a.getFeatureName() != null ? a.getFeatureName() : keyword;
                        info.city = a.getLocality() != null ? a.getLocality() : city;
                        info.district = a.getSubLocality() != null ? a.getSubLocality() : "";
                        info.pt = PlaceSearcher.point(a);
                        result.suggestions.add(info);
                    }
                }
                PlaceSearcher.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onGetSuggestionResult(result);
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
