/*
 * Receives forward geocoding results for SearchActivity and hands the chosen place back to the
 * calling screen: a found location is returned as latitude and longitude strings, and the search
 * screen closes.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Intent;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

final class GeoCodeResultListener implements OnGetGeoCoderResultListener {
    final SearchActivity activity;

    GeoCodeResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetGeoCodeResult(GeoCodeResult result) {
        // If the address could not be located, nothing happens and the search screen stays open so
        // the user can pick another entry.
        if (result.getLocation() != null) {
            Intent intent = new Intent();
            intent.putExtra("latitude", result.getLocation().latitude + "");
            intent.putExtra("longitude", result.getLocation().longitude + "");
            // Result code 1 is used rather than RESULT_OK (-1), so the calling screen has to test
            // for 1.
            activity.setResult(1, intent);
            activity.finish();
        }
    }

    /**
     * SearchActivity only requests forward geocoding, so this callback is left empty.
     */
    @Override
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }
}
