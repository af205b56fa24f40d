/*
 * Lets the user find a place in a given city and return its coordinates. Each text change runs a
 * city POI search, whose results fill poiResults through PoiResultListener. Tapping a result
 * geocodes it through GeoCodeResultListener, which sets the activity result and finishes.
 * poiSearch, geoCoder, poiResults, city and resultAdapter are package-private so these listeners
 * can reach them, and both search objects are destroyed in onDestroy.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.sdk.internal.PoiAdapter;
import com.soldabex.safe.sdk.internal.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    EditText searchInput;
    GeoCoder geoCoder = null;
    PoiSearch poiSearch;
    List<PoiInfo> poiResults;
    String city;
    PoiAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThemeManager.getSkin().getLayoutResId("hc_activity_address"));
        bindBackButton();
        initViews();
    }

    private void initViews() {
        // The city extra limits both the POI search and the geocoding, and it is read from the
        // intent only once.
        city = getIntent().getStringExtra("city");
        poiSearch = PoiSearch.newInstance();
        poiResults = new ArrayList<>();
        resultAdapter = new PoiAdapter(this, poiResults);
        ListView resultList = (ListView) findViewById(ThemeManager.getSkin().getResId("listview"));
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new PoiItemClickListener(this));
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
        searchInput = (EditText) findViewById(ThemeManager.getSkin().getResId("et_search"));
        // The box is cleared before the watcher is attached, so this does not start a search.
        searchInput.setText("");
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * A new PoiResultListener is set on every call, and each response replaces the previous list.
     * An empty keyword is passed through unchanged.
     */
    void searchPoi(String currentText) {
        PoiResultListener listener = new PoiResultListener(this);
        poiSearch.setOnGetPoiSearchResultListener(listener);
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(currentText));
    }


    private void bindBackButton() {
        findViewById(ThemeManager.getSkin().getResId("iv_Back")).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onDestroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }
}
