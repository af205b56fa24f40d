/*
 * Replaces the results shown by SearchActivity with each POI search response. poiResults is the
 * same list the PoiAdapter was built with, so clearing it, refilling it and notifying the adapter
 * updates the list view.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;

final class PoiResultListener implements OnGetPoiSearchResultListener {
    final SearchActivity activity;

    PoiResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetPoiResult(PoiResult result) {
        // Clearing first means a response with no POIs leaves an empty list rather than stale
        // results.
        activity.poiResults.clear();
        if (result.getAllPoi() != null) {
            activity.poiResults.addAll(result.getAllPoi());
        }
        activity.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public final void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}
