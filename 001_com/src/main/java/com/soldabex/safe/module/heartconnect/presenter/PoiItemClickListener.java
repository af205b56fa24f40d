/*
 * Turns a tapped search result into a geocoding request: the item's address, followed directly by
 * its name with no separator, is searched within the activity's city by the shared GeoCoder, whose
 * listener returns the location.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    PoiItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.geoCoder.geocode(new GeoCodeOption().city(activity.city).address(activity.poiResults.get(position).address + activity.poiResults.get(position).name));
    }
}
