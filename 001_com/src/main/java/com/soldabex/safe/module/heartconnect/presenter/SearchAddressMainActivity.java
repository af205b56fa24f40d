/*
 * Shows a saved place on a Baidu map and lets the user move the map to pick an address. onCreate
 * reads a ProtectLogEntity from the intent or, failing that, a SafeEntity. It then builds the map
 * and location client in initViews and centers on the saved coordinates. Each time the map stops
 * moving, the center is reverse geocoded, and the result fills the search box and, through
 * updateCityText, the city label; the shared address field carries the latest text between these
 * steps. Tapping the city or search box opens SearchActivity, whose returned coordinates recenter
 * the map, while device fixes feed the locating button.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.SafeEntity;
import com.soldabex.safe.sdk.internal.BitmapCache2;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图页面
 */

public class SearchAddressMainActivity extends BaseActivity{
    private  MapView mapView = null;
    private LinearLayout mapContainer;
    EditText searchInput;
    TextView cityView;
    private ProtectLogEntity protectLog;
    private SafeEntity safeEntity;
    private LocationClient locationClient = null;
    private BDLocationListener locationListener = new LocationReceiver();
    BaiduMap baiduMap;
    double locationLatitude;
    double locationLongitude;
    double centerLatitude;
    double centerLongitude;
    String address;
    GeoCoder geoCoder = null;
    BufferedReader reader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before setContentView so that it is ready before any map view
        // is created.
        SDKInitializer.initialize(SdkEnvironment.getContext());

        setContentView(ThemeManager.getSkin().getLayoutResId("search_address_main"));
        ToolBar toolbar = (ToolBar) findViewById(
                ThemeManager.getSkin().getResId("toolbar_protect_history_address"));
        toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
            }
        });
        // The "address" extra takes priority; "safeEntity" is only read when it is absent, and
        // with neither the activity finishes without building any views.
        protectLog = (ProtectLogEntity) getIntent().getSerializableExtra("address");
        if (protectLog==null)
            safeEntity = (SafeEntity) getIntent().getSerializableExtra("safeEntity");
        if (protectLog==null&&safeEntity==null){
            finish();
        }else {
            initViews();

            if (protectLog != null) {
                // address is set before centerMap because centerMap copies it into the search box
                // and derives the city label from it.
                address = protectLog.address;
                centerMap(protectLog.loaction_lat, protectLog.loaction_log);
            } else if (safeEntity != null) {
                address = safeEntity.getAddress();
                centerMap(safeEntity.getLocationLat(), safeEntity.getLocationLog());
            }
        }
    }
    /**
     * Each message must carry a non-null obj; its string form becomes the cache key. The snapshot
     * is delivered asynchronously, so the bitmap is cached some time after the message is handled.
     */
    private Handler snapshotHandler=new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            final String name = msg.obj.toString();
           baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
               @Override
               public void onSnapshotReady(Bitmap bitmap) {
                   //将图片放到缓存中
                   Log.d("devuser", "进入截屏Seatchactivity"+ msg.obj + "转换后的名称：" + name);
                   BitmapCache2.cacheBitmap("" + name, bitmap);
               }
           });
        }
    };
    private void initViews() {
        SkinProxy skinProxy = ThemeManager.getSkin();
        searchInput = (EditText) findViewById(
            skinProxy.getResId("et_search"));
        cityView = (TextView) findViewById(
            skinProxy.getResId("tv_city"));
        mapContainer = (LinearLayout) findViewById(
            skinProxy.getResId("ll_mapview"));

        // The MapView is created in code and added to the layout container, so the map itself is
        // not declared in the layout.
        mapView = new MapView(this);
        mapContainer.addView(mapView);
        baiduMap = mapView.getMap();

        // The map starts at zoom level 15.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(msUpdate);

        // The listener is registered before start() so that the first fix already reaches
        // updateLocation.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);

        configureLocationOption();
        locationClient.start();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each pan, zoom or animation ends here. The new center is stored and sent for
                // reverse geocoding, whose answer arrives in the listener set on geoCoder below.
                centerLatitude = mapStatus.target.latitude;
                centerLongitude = mapStatus.target.longitude;
                LatLng center = new LatLng(centerLatitude, centerLongitude);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center)

                );
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // On a null or failed result a toast is shown and the previous address, search
                // text and city label are kept.
                if (reverseGeoCodeResult == null ||
                    reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(SearchAddressMainActivity.this, "抱歉，未能找到结果",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                baiduMap.clear();

                // Overwriting address here makes the city label follow the map center rather than
                // the saved place.
                address = reverseGeoCodeResult.getAddress();
                searchInput.setText(reverseGeoCodeResult.getAddress());
                updateCityText();
            }
        });

        // The city label and the search box both open SearchActivity with the current city text
        // and request code 0, which onActivityResult handles.
        findViewById(skinProxy.getResId("tv_city")).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchAddressMainActivity.this,
                        SearchActivity.class);
                    intent.putExtra("city", cityView.getText().toString());
                    startActivityForResult(intent, 0);
                }
            });
        findViewById(skinProxy.getResId("et_search")).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchAddressMainActivity.this,
                        SearchActivity.class);
                    intent.putExtra("city", cityView.getText().toString());
                    startActivityForResult(intent, 0);
                }
            });
        findViewById(skinProxy.getResId("rl_locating_point")).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recenters on the last device fix. Before any fix arrives, both fields still
                    // hold their default 0.0.
                    centerMap(locationLatitude, locationLongitude);
                }
            });
    }

    /**
     * Animates the map to the point. The search box and city label show the current address field
     * rather than anything about the target point; once the animation finishes, the reverse
     * geocode result replaces them if it succeeds.
     */
    final void centerMap(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.animateMapStatus(mapStatusUpdate);
        searchInput.setText(address);
        updateCityText();
    }

    private void configureLocationOption() {
        // Coordinates are requested in bd09ll to match the map, and the address is requested so
        // that getAddrStr in updateLocation has text.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Shows the device position on the map, stores the fix for the locating button, and overwrites
     * address with the fix's address string, which the next centerMap will display. The direction
     * is always set to 100.
     */
    private void updateLocation(BDLocation location) {
        baiduMap.setMyLocationEnabled(true);

        MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            .direction(100)
            .latitude(location.getLatitude())
            .longitude(location.getLongitude())
            .build();

        baiduMap.setMyLocationData(locData);
        //record the location
        locationLatitude = location.getLatitude();
        locationLongitude = location.getLongitude();
        address = location.getAddrStr();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 is handled. Both extras must be decimal strings,
        // since Double.parseDouble throws on null or malformed text.
        if (requestCode == 0 && resultCode == 1) {
            double latitude = Double.parseDouble(data.getStringExtra("latitude"));
            double longitude = Double.parseDouble(data.getStringExtra("longitude"));
            centerMap(latitude, longitude);
        }
    }

    /**
     * Example: "广东省深圳市南山区" gives provinceEnd 2 and cityEnd 5, so the label is substring(3, 6),
     * "深圳市". For "北京市朝阳区", provinceEnd is -1 and cityEnd is 2, so the label is "北京市".
     */
    final void updateCityText() {
        if (address == null || address.equals("")) {
            return;
        }
        int provinceEnd = address.indexOf("省");
        int cityEnd = address.indexOf("市");
        // The label receives the city: the text after the province up to and including "市", or
        // the full address when it names no city after a province.
        cityView.setText(cityEnd > provinceEnd ? address.substring(provinceEnd + 1, cityEnd + 1) : address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Stopping the location client ends further fixes after the map view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }

    }

    /**
     * Forwards each fix to updateLocation; hotspot messages are ignored.
     */
    public final class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            updateLocation(location);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @TargetApi(9)
    private Map<String, String> geocodeAddress(String address) {
        try {
            // 将地址转换成utf-8的16进制
            address = URLEncoder.encode(address, "UTF-8");
            URL url = new URL("http://api.map.baidu.com/geocoder?address="+address+
                "&output=json&key=YOUR_BAIDU_MAP_KEY");
            reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder("");
            for (String line = ""; (line = reader.readLine()) != null;) {
                stringBuilder.append(line.trim());
            }
            String result = stringBuilder.toString();
            if (!result.isEmpty()) {
                int lngStart = result.indexOf("lng\":");
                int lngEnd = result.indexOf(",\"lat");
                int latEnd = result.indexOf("},\"precise");
                if (lngStart > 0 && lngEnd > 0 && latEnd > 0) {
                    // The offset +5 skips lng": and +7 skips ,"lat":. For
                    // {"lng":116.3,"lat":39.9},"precise" this gives lng "116.3" and lat "39.9",
                    // both kept as strings.
                    String lng = result.substring(lngStart + 5, lngEnd);
                    String lat = result.substring(lngEnd + 7, latEnd);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("lng", lng);
                    map.put("lat", lat);
                    return map;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
