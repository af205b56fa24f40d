/*
 * Shows the people a user follows as markers on a Baidu map, with a swipeable pager of cards and
 * dot indicator below it. initViews must run first: it looks up the "HeartConnect" locator, binds
 * the pager and views, and builds the MapView whose BaiduMap every marker and camera method draws
 * on. setEntities and removeEntity edit the pager adapter's item list, which getFollowPhones
 * reads. reloadMarkers rebuilds all markers from the locally cached addresses, raises the saved
 * coordinates kept in the locator's preferences, and fits the camera to a bounds builder shared
 * with moveCameraTo. Tapping a marker zooms one step in on it.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.WrapContentViewPager;
import com.soldabex.safe.ui.banner.IndicatorView;
import com.soldabex.safe.ui.svgimage.DrawBitmapRect;
import com.soldabex.safe.ui.svgimage.DrawNumberRect;
import com.soldabex.safe.ui.svgimage.DrawSvgpic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeartMapFragment extends BaseFragment2 {
    /**
     * Assigned in initViews; reloadMarkers, addMarker, moveCameraTo and the marker click listener
     * all use it, so they must run after initViews.
     */
    public BaiduMap map;
    public EmptyView emptyView;
    public TextView updateTimeView;
    public FrameLayout contentLayout;
    public WrapContentViewPager viewPager;
    public IndicatorView indicator;
    public GuidePagerAdapter adapter;
    /**
     * Found by name in initViews; supplies the preferences (user id, saved coordinates, address
     * times) and the connect dialog.
     */
    public ServiceLocator heartConnect;
    /**
     * Scratch label shared by marker building; it is overwritten for each marker drawn without an
     * avatar.
     */
    private String markerTitle;
    /**
     * Holds only the most recently added marker; each new marker replaces the reference.
     */
    private Marker marker;
    private OverlayOptions markerOptions;
    private OverlayOptions extraOverlayOptions;
    /**
     * Replaced by each reloadMarkers call with the entities parsed from the address cache, even
     * when that list is empty.
     */
    List<HeartEntity> entities;
    /**
     * Starts at 13 and is raised by one on every marker tap, so the third tap zooms to 16; no code
     * here lowers it.
     */
    float zoomLevel = 13f;

    /**
     * Ranks entities for a sort: uninitialised ones first, then those with a new message, newest
     * message first, then by device flag.
     */
    private Comparator entityComparator = new Comparator() {
        @Override
        public final int compare(Object obj1, Object obj2) {
            HeartEntity entity1 = (HeartEntity) obj1, entity2 = (HeartEntity) obj2;
            // Defaults to 1, so any pair no branch below decides, such as two entities with no new
            // message, puts entity1 after entity2.
            int compare = 1;

            // When entity1 is initialised and entity2 is not, this test fails and 1 is returned,
            // so the uninitialised entity2 sorts first.
            if (!entity1.isInitData() || entity2.isInitData()) {
                if (!entity1.isInitData() && entity2.isInitData()) {
                    compare = -1;
                }
                //如果有消息则排在前面
                else if (entity1.isHasNewMsg() && !entity2.isHasNewMsg()) {
                    compare = -1;
                } else if (entity1.isHasNewMsg() || entity2.isHasNewMsg()) {
                    // 都有消息时按信息时间排序
                    if (entity1.isHasNewMsg() && entity2.isHasNewMsg()) {
                        // The two times are compared as longs; equal times give 0. Example: 5000
                        // and 2000 put the entry with the newer time first.
                        compare = Long.compare(entity2.lastLogDate, entity1.lastLogDate);
                        // 按device与connect排序
                    } else if (!entity1.isDevice() || entity2.isDevice()) {
                        // Reached only when entity2 alone has a new message: -1 if entity1 is not
                        // a device and entity2 is, 0 if neither or both are devices, and the
                        // default 1 if entity1 is a device and entity2 is not.
                        compare = !entity1.isDevice() && entity2.isDevice() ? -1 : 0;
                    }
                }
            }
            return compare;
        }

        // Applies the same ranking rules as compare, but to already typed HeartEntity arguments.
        private int compareEntities(HeartEntity entity1,HeartEntity entity2){
            int compare = 1;

            if (!entity1.isInitData() || entity2.isInitData()) {
                if (!entity1.isInitData() && entity2.isInitData()) {
                    compare = -1;
                }
                //如果有消息则排在前面
                else if (entity1.isHasNewMsg() && !entity2.isHasNewMsg()) {
                    compare = -1;
                } else if (entity1.isHasNewMsg() || entity2.isHasNewMsg()) {
                    // 都有消息时按信息时间排序
                    if (entity1.isHasNewMsg() && entity2.isHasNewMsg()) {
                        compare = Long.compare(entity2.lastLogDate, entity1.lastLogDate);
                        // 按device与connect排序
                    } else if (!entity1.isDevice() || entity2.isDevice()) {
                        compare = !entity1.isDevice() && entity2.isDevice() ? -1 : 0;
                    }
                }
            }
            return compare;
        }
    };
    /**
     * Rebuilt for every marker, from either a text badge or the rounded avatar, before being
     * framed by DrawSvgpic.
     */
    private Drawable iconDrawable;
    /**
     * Created once in the constructor and only ever added to, so the bounds keep growing to cover
     * every point included by reloadMarkers and moveCameraTo.
     */
    private LatLngBounds.Builder boundsBuilder;

    public HeartMapFragment() {
        boundsBuilder = new LatLngBounds.Builder();
    }

    @Override
    protected final int getLayoutId() {
        return getResUtil().getLayout("hc_home_v2_layout");
    }

    public final void initViews() {
        // Later calls through heartConnect assume this lookup returned a locator.
        heartConnect = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        FrameLayout mapLayout = (FrameLayout) findView(getResUtil().getId("mv_layout"));
        viewPager = (WrapContentViewPager) findView(getResUtil().getId("vp_heart_content"));
        indicator = (IndicatorView) findView(getResUtil().getId("view_bottom_dot"));
        contentLayout = (FrameLayout) findView(getResUtil().getId("layout_content"));
        emptyView = (EmptyView) findView(getResUtil().getId("layout_net_bad"));
        // Must come after contentLayout and emptyView are found, since it sets their visibility.
        updateNetworkView();
        adapter = new GuidePagerAdapter(false);
        viewPager.setAdapter(adapter);
        // Attached after the adapter is set so the indicator can read the page count from the
        // pager.
        indicator.setupWithViewPager(viewPager);

        // 创建地图
        SDKInitializer.initialize(SdkEnvironment.getContext());
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        //去掉放大缩小图标
        mapOptions.zoomControlsEnabled(false);
        //去除比例尺
        mapOptions.scaleControlEnabled(false);
        //禁止手势倾斜
        mapOptions.overlookingGesturesEnabled(false);
        //禁止手势旋转
        mapOptions.rotateGesturesEnabled(false);
        // The map view is built in code with the options above and placed into the mv_layout
        // container instead of being inflated.
        MapView mapView = new MapView(getHostActivity(), mapOptions);
        mapLayout.addView(mapView);
        map = mapView.getMap();

        CompareAddressProvider.clear();

        // 注册marker点击事件
        registerMarkerClick();
    }

    /**
     * Shows the stored all-address time as month, day, hour and minute; a stored 0 means no time
     * and is replaced by the current time.
     */
    private void refreshUpdateTime() {
        long lastLogTime = heartConnect.getPreferences().getAllAddressTime();
        if (lastLogTime == 0) {
            lastLogTime = System.currentTimeMillis();
        }
        CharSequence text = getResUtil().getString("home_main_v3_update_time",
                DateFormatUtil.format(DateFormatUtil.Format.MM_dd_HH_mm, lastLogTime));
        updateTimeView.setText(text);
    }

    /**
     * Exactly one of the two views is visible: the content while connected, the empty view while
     * offline.
     */
    public final void updateNetworkView() {
        boolean online = Network.isConnected(SdkEnvironment.getContext());
        contentLayout.setVisibility(online ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(online ? View.GONE : View.VISIBLE);
    }

    /**
     * A null listener is ignored, so the adapter keeps whatever listener it already had.
     */
    public final void setItemClickListener(HeartConnectAdapter2.OnItemActionListener listener) {
        if (adapter != null && listener != null) {
            adapter.pageListener = listener;
        }
    }

    /**
     * Replaces the adapter's items in place; a null list keeps the old items, but the indicator is
     * still re-attached so its dots match the page count.
     */
    public final void setEntities(List<HeartEntity> list) {
        if (adapter != null) {
            if (list != null) {
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            indicator.setupWithViewPager(viewPager);
        }
    }

    /**
     * Always returns a new list, empty when there is no adapter or no items, with one phone per
     * item in adapter order.
     */
    public final ArrayList<String> getFollowPhones() {
        ArrayList<String> followPhones = new ArrayList<>();
        if (adapter != null && adapter.items.size() != 0) {
            for (HeartEntity entity : adapter.items) {
                followPhones.add(entity.getFollowPhone());
            }
        }
        return followPhones;
    }

    /**
     * Returns the adapter's own item list rather than a copy, or null when there is no adapter or
     * the list is empty.
     */
    private List<HeartEntity> getEntityList() {
        if (adapter != null) {
            List<HeartEntity> items = adapter.items;
            if (items.size() != 0) {
                return items;
            }
        }
        return null;
    }

    public final void showConnectDialog() {
        // The host activity must be a BaseActivity for this cast; nothing happens if the locator
        // was not found.
        if (heartConnect != null)
            heartConnect.getDialogs().showFragment(((BaseActivity) getHostActivity()).getSupportFragmentManager());
    }

    /**
     * Removes the first item equal to the given entity and refreshes the pages; a null entity is
     * ignored.
     */
    public final void removeEntity(HeartEntity entity) {
        if (adapter != null && entity != null) {
            adapter.items.remove(entity);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册marker点击事件
     */
    private void registerMarkerClick() {
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public final boolean onMarkerClick(Marker marker) {
                // The level rises on each tap and carries over between taps, so taps on different
                // markers keep zooming further in.
                zoomLevel += 1f;
                double lat = marker.getPosition().latitude;
                double lon = marker.getPosition().longitude;
                LatLng latLng = new LatLng(lat, lon);
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder()
                                .target(latLng)
                                .zoom(zoomLevel)
                                .build()
                );
                map.setMapStatus(u);
                // Returning true reports the tap as handled by this listener.
                return true;
            }
        });

    }

    /**
     * 根据当前传入的地址信息创建新的Marker
     *
     * @param entity 地址信息
     * @param index  添加index，用于改变锚点的方法
     */
    private void addMarker(HeartEntity entity, int index) {

        // Builds one marker: an avatar if the home badge has one for the phone, otherwise a text
        // badge, with the address time written above the icon.
        LatLng latLng = new LatLng(entity.getLatitude(),
                entity.getLongitude());
        HomeModuleProvider.getInstance();
        Bitmap avatar = HomeModuleProvider.getInstance().getHomeBadge().loadBitmap(entity.getFollowPhone());
        if (avatar == null) {
            markerTitle = ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
            // An empty, missing or "陌生号码" setting falls back to the raw phone number as the label.
            if ("".equals(markerTitle) || markerTitle == null || "陌生号码".equals(markerTitle))
                markerTitle = entity.getFollowPhone();

            // The current user's own entry is labelled "我" instead of a name or number.
            if (entity.getFollowPhone().equals(heartConnect.getPreferences().getUserId()))
                markerTitle = "我";
            iconDrawable
                    = new BitmapDrawable(SdkEnvironment.getContext().getResources(),
                    DrawNumberRect.textToBitmap(markerTitle));
        } else {
            iconDrawable
                    = new BitmapDrawable(SdkEnvironment.getContext().getResources(),
                    DrawBitmapRect.roundBitmap(avatar));
        }
        Bitmap bitmap = DrawSvgpic.drawBitmap(SdkEnvironment.getContext(), iconDrawable);
        long lastLogTime = entity.getAddressTime();
        // An address time of 0 means none was recorded, so the current time is shown instead.
        if (lastLogTime == 0) {
            lastLogTime = System.currentTimeMillis();
        }
        View marker = getResUtil().getInflater()
                .inflate(getResUtil().getLayout("text_up_img_down"), null);
        TextView textView =
                marker.findViewById(getResUtil().getId("baidumap_custom_text"));
        ImageView imageView =
                marker.findViewById(getResUtil().getId("baidumap_custom_img"));
        textView.setText(
                getResUtil().getString("home_main_v4_update_time",
                        DateFormatUtil.format(DateFormatUtil.Format.hh_MM, lastLogTime)));
        imageView.setImageBitmap(bitmap);
        BitmapDescriptor mCustomMarkerView = BitmapDescriptorFactory.fromView(marker);

        // The horizontal anchor is 0.1 times the index, so index 0 anchors at the icon's left edge
        // and index 3 at 30% of its width, shifting markers at the same spot apart; the vertical
        // anchor 1.0 pins the icon's bottom to the point.
        markerOptions = new MarkerOptions()
                .position(latLng)
                .anchor(0.1f * index, 1.0f)
                .icon(mCustomMarkerView)
                .title(entity.getFollowPhone());

        this.marker = (Marker) map.addOverlay(markerOptions);
        // Raised above other overlays so a newly added marker is not hidden.
        this.marker.setToTop();
    }

    public final int[] getClickViewIds() {
        return new int[]{getResUtil().getId("layout_net_bad")};
    }

    /**
     * Rebuilds every marker from the address cache: parses each cached entry into an entity,
     * clears the map, updates the saved coordinates, fits the camera and adds one marker per
     * entity not at (0,0).
     */
    public final void reloadMarkers() {
        // Obtained for the current user; the loop stores each parsed time in its addressTime field
        // before copying it to the entity.
        HeartAddressCache heartAddressCache = HeartAddressCache.getInstance(heartConnect.getPreferences().getUserId());
        List<HeartEntity> entities = new ArrayList<>();
        // The cache maps a follow phone to its stored address string; each key becomes one entity.
        Map savedAddresses = HeartAddressCache.cache.getAll();
        // 本地有存儲的地址則进行加载
        if (savedAddresses != null && !savedAddresses.isEmpty()) {
            for (String phone : (Set<String>) savedAddresses.keySet()) {
                String address = HeartAddressCache.cache.getString(phone, null);
                // splitAddress yields latitude, longitude and an optional time; a missing time
                // becomes 0, and a part that is not a number makes parseDouble or parseLong throw,
                // ending the reload.
                String[] result = HeartAddressCache.splitAddress(address);
                double lat = Double.parseDouble(result[0]);
                double lon = Double.parseDouble(result[1]);
                // 添加地址获取时间
                if (result[2] != null) {
                    heartAddressCache.addressTime = Long.parseLong(result[2]);
                } else {
                    heartAddressCache.addressTime = 0;
                }
                HeartEntity entity = new HeartEntity();
                entity.setLatitude(lat);
                entity.setLongitude(lon);
                entity.setFollowPhone(phone);

                // 添加地址获取时间
                entity.setAddressTime(heartAddressCache.addressTime);
                entities.add(entity);
            }
        }
        this.entities = entities;
        // Removes every overlay so the markers added below are not drawn twice.
        map.clear();
        heartConnect.getPreferences().clearAddresses();

        if (entities != null && entities.size() > 0) {
            for (HeartEntity entity : entities) {

                //如果已获取过正中心点 则不会走进
                String latitude = heartConnect.getPreferences().getSavedLatitude();
                String longitude = heartConnect.getPreferences().getSavedLongitude();
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    double savedLatitude = Double.parseDouble(latitude);
                    double savedLongitude = Double.parseDouble(longitude);

                    if (entity.getLatitude() - savedLatitude > 0) {
                        heartConnect.getPreferences().setSavedLatitude(entity.getLatitude());
                    }

                    if (entity.getLongitude() - savedLongitude > 0) {
                        heartConnect.getPreferences().setSavedLongitude(entity.getLongitude());
                    }
                } else {
                    // With nothing saved yet, the account's own cached address seeds both saved
                    // values, so the max tracking starts from the account position.
                    HeartAddressCache.getInstance(heartConnect.getPreferences().getUserId());
                    String add = HeartAddressCache.getAddress(heartConnect.getPreferences().getUserId());
                    if (add != null) {
                        String[] accountString = CompareAddressProvider.parseAddress(add);
                        double accountLatitude = Double.parseDouble(accountString[0]);
                        double accountLongitude = Double.parseDouble(accountString[1]);

                        heartConnect.getPreferences().setSavedLatitude(accountLatitude);
                        heartConnect.getPreferences().setSavedLongitude(accountLongitude);
                    }
                }


                // 当取坐标上的值不全为0时才进行添加Marker
                if (entity.getLatitude() != 0 || entity.getLongitude() != 0) {

                    HeartAddressCache.getInstance(heartConnect.getPreferences().getUserId());
                    String	accountAddress = HeartAddressCache.getAddress(
                                heartConnect.getPreferences().getUserId());

                    if (accountAddress != null) {
                        //获取存储好的地址信息
                        String[] accountString = CompareAddressProvider.parseAddress(accountAddress);
                        double accountLatitude = Double.parseDouble(accountString[0]);
                        double accountLongitude = Double.parseDouble(accountString[1]);
                        LatLng accountLatLng =
                                new LatLng(accountLatitude, accountLongitude);

                        if (entity != null) {
                            if (boundsBuilder != null) {
                                boundsBuilder.include(new LatLng(
                                        entity.getLatitude(), entity.getLongitude()));
                                // 以账户位置为中心对称地扩展范围
                                if (heartConnect.getPreferences().getSavedLatitude() != null &&
                                        heartConnect.getPreferences().getSavedLongitude() != null) {
                                    double savedLatitude =
                                            Double.parseDouble(heartConnect.getPreferences().getSavedLatitude());
                                    double savedLongitude =
                                            Double.parseDouble(heartConnect.getPreferences().getSavedLongitude());
                                    // Adds the saved point mirrored through the account position:
                                    // account 30.0/120.0 and saved 31.0/120.5 add 29.0/119.5, so
                                    // the account stays in the middle of the fitted area.
                                    boundsBuilder.include(
                                            new LatLng(accountLatitude - (savedLatitude-accountLatitude),  accountLongitude-(savedLongitude-accountLongitude)));

                                }

                                //进行地图缩放比例的调整
                                map.setMapStatus(MapStatusUpdateFactory.zoomBy(-0.02f));
                                // Fits the camera to all points the builder holds, including those
                                // included by earlier calls.
                                map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()));


                            }
                        } else {
                            map.setMapStatus(MapStatusUpdateFactory.newLatLng(accountLatLng));
                        }


                    }
                    // The entity's position in the list sets its marker's horizontal anchor below.
                    int index = entities.indexOf(entity);
                    // 添加一个新地址的marker
                    LatLng latLng = new LatLng(entity.getLatitude(),
                            entity.getLongitude());
                    // From here the marker is built the same way as in addMarker: avatar or text
                    // badge, then address time text, then anchor by index.
                    HomeModuleProvider.getInstance();
                    Bitmap avatar = HomeModuleProvider.getInstance().getHomeBadge().loadBitmap(entity.getFollowPhone());
                    if (avatar == null) {
                        markerTitle = ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
                        if ("".equals(markerTitle) || markerTitle == null || "陌生号码".equals(markerTitle))
                            markerTitle = entity.getFollowPhone();

                        if (entity.getFollowPhone().equals(heartConnect.getPreferences().getUserId()))
                            markerTitle = "我";
                        iconDrawable
                                = new BitmapDrawable(SdkEnvironment.getContext().getResources(),
                                DrawNumberRect.textToBitmap(markerTitle));
                    } else {
                        iconDrawable
                                = new BitmapDrawable(SdkEnvironment.getContext().getResources(),
                                DrawBitmapRect.roundBitmap(avatar));
                    }
                    Bitmap bitmap = DrawSvgpic.drawBitmap(SdkEnvironment.getContext(), iconDrawable);
                    long lastLogTime = entity.getAddressTime();
                    // A recorded time of 0 is shown as the current time.
                    if (lastLogTime == 0) {
                        lastLogTime = System.currentTimeMillis();
                    }
                    View marker = getResUtil().getInflater()
                            .inflate(getResUtil().getLayout("text_up_img_down"), null);
                    TextView textView =
                            marker.findViewById(getResUtil().getId("baidumap_custom_text"));
                    ImageView imageView =
                            marker.findViewById(getResUtil().getId("baidumap_custom_img"));
                    textView.setText(
                            getResUtil().getString("home_main_v4_update_time",
                                    DateFormatUtil.format(DateFormatUtil.Format.hh_MM, lastLogTime)));
                    imageView.setImageBitmap(bitmap);
                    BitmapDescriptor mCustomMarkerView = BitmapDescriptorFactory.fromView(marker);

                    // Index 2 gives a horizontal anchor of 0.2, offsetting this marker from others
                    // at the same point.
                    markerOptions = new MarkerOptions()
                            .position(latLng)
                            .anchor(0.1f * index, 1.0f)
                            .icon(mCustomMarkerView)
                            .title(entity.getFollowPhone());

                    this.marker = (Marker) map.addOverlay(markerOptions);
                    // Kept in the marker field and raised to the top, as in addMarker.
                    this.marker.setToTop();
                }
            }
        }
    }

    /**
     * 将镜头移动到当前位置
     */
    private void moveCameraTo(HeartEntity entity) {
        // Fits the camera around the entity and the mirrored saved point, as reloadMarkers does;
        // with a null entity it only centres on the account address, and with no cached account
        // address nothing moves.
        HeartAddressCache.getInstance(heartConnect.getPreferences().getUserId());
        String	accountAddress = HeartAddressCache.getAddress(heartConnect.getPreferences().getUserId());

        if (accountAddress != null) {
            //获取存储好的地址信息
            String[] accountString = CompareAddressProvider.parseAddress(accountAddress);
            double accountLatitude = Double.parseDouble(accountString[0]);
            double accountLongitude = Double.parseDouble(accountString[1]);
            LatLng accountLatLng =
                    new LatLng(accountLatitude, accountLongitude);

            // 当前实体不为空
            if (entity != null) {
                // 内部的总体包络不为空
                if (boundsBuilder != null) {
                    boundsBuilder.include(new LatLng(
                            entity.getLatitude(), entity.getLongitude()));
                    // 以账户位置为中心对称地扩展范围
                    if (heartConnect.getPreferences().getSavedLatitude() != null &&
                            heartConnect.getPreferences().getSavedLongitude() != null) {
                        double savedLatitude =
                                Double.parseDouble(heartConnect.getPreferences().getSavedLatitude());
                        double savedLongitude =
                                Double.parseDouble(heartConnect.getPreferences().getSavedLongitude());
                        // Same mirroring as in reloadMarkers: the saved point reflected through
                        // the account position keeps the account centred.
                        boundsBuilder.include(
                                new LatLng(accountLatitude - (savedLatitude - accountLatitude), accountLongitude - (savedLongitude - accountLongitude)));

                    }

                    //进行地图缩放比例的调整
                    map.setMapStatus(MapStatusUpdateFactory.zoomBy(-0.02f));
                    // The builder still holds every earlier point, so the view can only widen to
                    // include this entity.
                    map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()));


                }
            } else {
                map.setMapStatus(MapStatusUpdateFactory.newLatLng(accountLatLng));
            }


        }
    }

}
