/*
 * Binds a list of protection-log entries into rows of a themed history list. Each row is colored
 * by who acted and laid out by the entry's protect type: address entries get a map preview,
 * suspect calls get a playable recording, SMS entries get detail links, follow requests get action
 * buttons, and geofence statuses get clickable spans. getView resets the optional widgets, then
 * branches on protectType. Address rows either reuse a cached snapshot bitmap or build a
 * gesture-free Baidu MapView and send a delayed message to mapHandler, which snapshots that map
 * into the cache under the entry's address. The fields baiduMap, locationClient, playerHolder and
 * playerState are shared by all rows, so they always refer to the most recently built map and the
 * single recording being played.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.media.player.IAudioPlayer;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.HeartGroup;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.RoundImageView;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.dialog.MaterialProgress;
import com.soldabex.safe.ui.maskview.MaskViewManager;
import com.soldabex.safe.ui.maskview.guidecomponent.AddressUpComponent;
import com.soldabex.safe.ui.maskview.guidecomponent.DownComponent;
import com.soldabex.safe.ui.maskview.guidecomponent.LeftUpComponent;
import com.soldabex.safe.ui.maskview.guidecomponent.MaskComponent;
import com.soldabex.safe.ui.maskview.guidecomponent.UpComponent;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Rows come from SkinProxy layouts and resource ids looked up by name, so every view id used in
 * getView must exist in the active skin's row layout.
 */
public final class ProtectHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Read directly by getCount, so it must be non-null whenever the list asks for its size;
     * updateData replaces it.
     */
    public List<ProtectLogEntity> entries;

    Context context;

    Activity activity;

    /**
     * Holds at most one live client at a time: getView stops and unregisters the previous client
     * before creating a new one.
     */
    private LocationClient locationClient = null;
    /**
     * Points at the map of the most recently built MapView; updateLocation and animateToLatLng act
     * on this map only.
     */
    BaiduMap baiduMap;
    /**
     * A single listener instance is registered on each new client, so location updates from any
     * client funnel into updateLocation.
     */
    private BDLocationListener locationReceiver = new LocationReceiver();

    /**
     * Adapts location callbacks to updateLocation; the hotspot callback is required by the
     * interface and does nothing here.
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

    /**
     * Moves the "my location" marker on the newest map, if one exists, and always overwrites the
     * cached latitude, longitude and address fields. The marker direction is fixed at 100 rather
     * than taken from the location. It is also called with hand-built BDLocation objects from the
     * geofence spans, so it is not only fed by the location client.
     */
    private void updateLocation(BDLocation location) {

        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(data); // 设置当前位置
        }
        // These fields are written even when no map exists yet, so the last reported position is
        // kept for later use.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        address = location.getAddrStr();
    }

    private double latitude;
    private double longitude;
    private double accuracy;
    private double direction;
    private String address;

    /**
     * Must be non-null for every non-header row, because getView reads its guide flag
     * unconditionally after binding.
     */
    public HeartEntity heartEntity;

    /** Optimization. **/
    static final class ViewHolder {

        public TextView applyView;
        public TextView cancelView;
        ImageView markView;
        TextView titleView, timeView, headerTime, contentView, descView;
        View headerLayout, infoLayout;
        LinearLayout mapContainer;
        RoundImageView headerImage;
        public Button volumeButton;
        public TextView durationView;
        public MaterialProgress loadBar;
        ImageView snapshotImage;
    }

    /**
     * Both an Activity and a Context are taken. context inflates rows, starts intents and builds
     * maps and dialogs, while activity anchors the guide masks.
     */
    public ProtectHistoryAdapter(Activity activity, Context context,
                                 List<ProtectLogEntity> entries, HeartEntity heartEntity) {
        this.entries = entries;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.heartEntity = heartEntity;
        this.activity = activity;
        // The player is built on the application context, so playback does not depend on the
        // activity passed in.
        this.playerHolder = new AudioPlayerController(context.getApplicationContext());
        // The service lookup result is cast without a check. showDetail and sendFollowRequest test
        // it for null, but the SUBMITLOG branch of getView dereferences it directly.
        heartConnectHelper = (ServiceLocator) ServiceRegistry.find("HeartConnect");
    }

    public void setHeartEntity(HeartEntity heartEntity) {
        this.heartEntity = heartEntity;
    }

    /**
     * Gives access to connection preferences and the request API used by the detail query and by
     * follow requests.
     */
    ServiceLocator heartConnectHelper;

    /**
     * Used by the guide chain to find views outside the list (the net-settings and guide-content
     * anchors), so it must be set before the guide can run.
     */
    public HeartProtectViewDelegate callback;

    public void setCallback(HeartProtectViewDelegate callback) {
        this.callback = callback;
    }

    /**
     * Replaces the list and entity together, then asks the list to rebind every visible row
     * against the new data.
     */
    public void updateData(List<ProtectLogEntity> entries, HeartEntity heartEntity) {
        this.entries = entries;
        this.heartEntity = heartEntity;
        ProtectHistoryAdapter.this.notifyDataSetChanged();
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * A bounds check instead of a direct get: with three entries, position 3 or -1 yields null
     * rather than an exception, and getView then returns the row with only the baseline visibility
     * applied.
     */
    private ProtectLogEntity getEntityAt(int position) {
        if (position >= 0 && position < entries.size()) {
            return entries.get(position);
        } else {
            return null;
        }
    }

    public Object getItem(int position) {
        return getEntityAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, which tells ListView not to keep these rows as
        // scrap views for reuse.
        return -1;
    }

    /**
     * guideStep records whether the guide overlay has started; maskShown selects which mask
     * sequence runs and is set to true once the down mask in the first sequence has appeared.
     */
    int guideStep = 0;
    boolean maskShown = false;

    /**
     * Binding runs in a fixed order: recycle or create the holder, reset optional widgets, then
     * handle header rows. Other rows get colors and avatar, then take one per-type branch, and
     * last comes the one-time guide check. Each branch only turns on the widgets it needs, relying
     * on the reset for the rest.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The skin is looked up on every bind, so a theme switch applies to rows bound afterwards.
        SkinProxy skin = ThemeManager.getSkin();
        ViewHolder holder;
        // The holder caches every lookup once per inflated row, so recycled rows skip sixteen
        // findViewById calls.
        if (row == null) {
            row = skin.findView("hc_protect_history_item_layout");
            holder = new ViewHolder();
            holder.titleView = (TextView) row.findViewById(skin.getResId("tv_item_title"));
            holder.timeView = (TextView) row.findViewById(skin.getResId("tv_item_time"));
            holder.headerTime = (TextView) row.findViewById(skin.getResId("tv_header_time"));
            holder.contentView = (TextView) row.findViewById(skin.getResId("tv_item_content"));
            holder.volumeButton = (Button) row.findViewById(skin.getResId("btn_audio_volume"));
            holder.durationView = (TextView) row.findViewById(skin.getResId("tv_audio_duration"));
            holder.headerLayout = row.findViewById(skin.getResId("ll_header"));
            holder.infoLayout = row.findViewById(skin.getResId("ll_item_info"));
            holder.markView = (ImageView) row.findViewById(skin.getResId("img_item_mark"));
            holder.loadBar = (MaterialProgress) row.findViewById(skin.getResId("load_bar"));
            holder.applyView = (TextView) row.findViewById(skin.getResId("btn_apply"));
            holder.cancelView = (TextView) row.findViewById(skin.getResId("cancel_action"));
            holder.snapshotImage = (ImageView) row.findViewById(skin.getResId("iv_test_imageview"));
            holder.mapContainer = (LinearLayout) row.findViewById(skin.getResId("ll_mapview_content"));
            holder.headerImage = (RoundImageView) row.findViewById(skin.getResId("img_item_header"));
            holder.descView = (TextView) row.findViewById(skin.getResId("tv_item_des"));
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Recycled rows keep whatever visibility the previous entity left, so the optional widgets
        // are reset to this baseline before any binding. descView, contentView, snapshotImage and
        // infoLayout are not reset, so every branch that hides them must show them again itself.
        holder.volumeButton.setVisibility(View.GONE);
        holder.durationView.setVisibility(View.GONE);
        holder.markView.setVisibility(View.VISIBLE);
        holder.loadBar.setVisibility(View.GONE);
        holder.applyView.setVisibility(View.GONE);
        holder.cancelView.setVisibility(View.GONE);
        holder.mapContainer.setVisibility(View.GONE);

        // Nothing is cleared for a missing entity: the returned row keeps any text from its
        // previous binding, with only the baseline visibility applied.
        ProtectLogEntity entity = getEntityAt(position);
        if (entity == null) {
            return row;
        }

        // Header rows show only the date in the MM_dd1 format and hide the whole info block. The
        // guide check below is inside the non-header branch, so a header row never triggers it.
        if (entity.isHeader) {
            String date = DateFormatUtil.format(DateFormatUtil.Format.MM_dd1, entity.date);
            holder.headerTime.setText(date);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            int itemBackgroundColor = 0;
            // operatorType 1 selects the "ta" palette for background and text; every other value,
            // including 0, 2 and 3, uses the purple "me" palette.
            if (entity.operatorType == 1) {
                itemBackgroundColor = skin.getColor("hc_protect_item_color_ta");
            } else {
                itemBackgroundColor = skin.getColor("common_purple");
            }
            holder.infoLayout.setBackgroundColor(itemBackgroundColor);

            int contentTextColor = 0;
            int timeTextColor = 0;
            if (entity.operatorType == 1) {
                timeTextColor = skin.getColor("hc_protext_item_des_color_ta");
                contentTextColor = skin.getColor("text_color_black");
            } else {
                timeTextColor = skin.getColor("hc_protext_item_des_color_me");
                contentTextColor = skin.getColor("hc_protect_item_content_color_white");
            }
            holder.descView.setTextColor(timeTextColor);
            holder.timeView.setTextColor(timeTextColor);
            holder.contentView.setTextColor(contentTextColor);
            holder.titleView.setTextColor(contentTextColor);


            // A null protectType leaves the text views untouched, so only colors are applied.
            // Every branch below sits under this check, so none of them can see a null type.
            if (entity.protectType != null) {
                holder.markView.setVisibility(View.GONE);

                holder.contentView.setText(entity.content);

                // The avatar belongs to whoever acted. For operatorType 1 it is the entry's
                // connect_number; otherwise it is the logged-in user's number, and the same rule
                // picks the fallback drawable when no cached avatar exists.
                String phoneNumber = null;
                if (entity.operatorType == 1) {
                    phoneNumber = entity.connect_number;
                } else {
                    phoneNumber = UserAuthenticationProvider.getUserAuthentication().getPhoneNumber();
                }
                HomeModuleProvider.getInstance();
                Bitmap header = AvatarManager.getInstance().loadBitmap(phoneNumber);
                if (header != null) {
                    holder.headerImage.setImageBitmap(header);
                } else {
                    if (entity.operatorType == 1) {
                        holder.headerImage.setImageDrawable(skin.getDrawable("common_ic_default_header"));
                    } else {
                        holder.headerImage.setImageDrawable(skin.getDrawable("home_user_defult_header"));
                    }
                }

                // The hh_MM time and the title are set for every typed entry before the
                // type-specific branch, so a branch only has to adjust the body.
                holder.timeView.setText(DateFormatUtil.format(DateFormatUtil.Format.hh_MM, entity
                        .date));
                holder.titleView.setText(ProtectHistoryAdapter.getProtectTitle(entity));
                // Address rows show the content in descView and hide contentView. operatorType 3
                // swaps this into a pending state: content in contentView with a white progress
                // bar.
                if (entity.protectType == ProtectType.SAFEADDRESS) {
                    SkinProxy skinProxy = ThemeManager.getSkin();
                    holder.markView.setImageDrawable(skinProxy.getDrawable
                            ("hc_log_address"));
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(entity.content);
                    holder.contentView.setVisibility(View.GONE);
                    // The map container hidden here is shown again just below unless the address
                    // equals the failure text, so a pending row with a real address still gets a
                    // map.
                    if (entity.operatorType == 3) {
                        holder.loadBar.setBarWidth(2);
                        holder.descView.setVisibility(View.GONE);
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.contentView.setText(entity.content);
                        holder.loadBar.setBarColor(skinProxy.getColor("white"));
                        holder.loadBar.setVisibility(View.VISIBLE);
                        holder.mapContainer.setVisibility(View.GONE);
                    }
                    // Exact comparison with the failure message stored as the address. On a match,
                    // no map or snapshot is set up, and snapshotImage keeps whatever visibility
                    // the recycled row had.
                    if ("获取位置失败".equals(entity.address)) {
                        holder.markView.setVisibility(View.GONE);
                    } else {
                        holder.mapContainer.setVisibility(View.VISIBLE);

                        // The cache key is the entry's address string. A hit shows the saved
                        // bitmap and skips building a map; a miss builds a live MapView whose
                        // delayed snapshot stores a bitmap under the same key, so later binds of
                        // this address take the cheap path.
                        Bitmap bitmap = BitmapCache2.getBitmap(entity.address);
                        if (bitmap != null) {
                            holder.snapshotImage.setVisibility(View.VISIBLE);
                            holder.snapshotImage.setImageBitmap(bitmap);
                        } else {
                            holder.snapshotImage.setVisibility(View.GONE);
                            // All gestures and controls are disabled, so the map works as a fixed
                            // preview; the only interaction left is the tap handled by the click
                            // listener below.
                            BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
                            baiduMapOptions.zoomControlsEnabled(false)
                                    .scaleControlEnabled(false)
                                    .overlookingGesturesEnabled(false)
                                    .rotateGesturesEnabled(false)
                                    .zoomGesturesEnabled(false)
                                    .scrollGesturesEnabled(false);


                            MapView mapView = new MapView(context, baiduMapOptions);
                            // A MapView left in a recycled row is destroyed and removed first,
                            // together with its pending snapshot.
                            for (int i = holder.mapContainer.getChildCount() - 1; i >= 0; i--) {
                                View child = holder.mapContainer.getChildAt(i);
                                if (child instanceof MapView) {
                                    mapHandler.removeMessages(0, ((MapView) child).getMap());
                                    ((MapView) child).onDestroy();
                                    holder.mapContainer.removeViewAt(i);
                                }
                            }
                            holder.mapContainer.addView(mapView);
                            // The shared baiduMap field is overwritten on every bind that builds a
                            // map. updateLocation acts on the newest map only; each delayed
                            // snapshot uses the map it was scheduled for.
                            baiduMap = mapView.getMap();

                            // A fixed street-level zoom is applied first, then the camera is
                            // centered on the entry's coordinates, so the snapshot shows the same
                            // scale for every entry.
                            float zoom = 17;

                            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
                            baiduMap.setMapStatus(msu);
                            double latitude = entity.loaction_lat;
                            double longitude = entity.loaction_log;
                            MapStatusUpdate u = MapStatusUpdateFactory
                                    .newLatLng(new LatLng(latitude,
                                            longitude));
                            baiduMap.animateMapStatus(u);

                            // Only one client runs at a time: the old one is unregistered and
                            // stopped before replacement, so no location updates keep arriving
                            // through an abandoned client.
                            if (locationClient != null) {
                                locationClient.unRegisterLocationListener(locationReceiver);
                                locationClient.stop();
                            }
                            locationClient = new LocationClient(
                                    SdkEnvironment.getContext()); // 声明LocationClient类

                            locationClient.registerLocationListener(locationReceiver); //注册监听函数

                            // Must run after the new client is assigned to the field and before
                            // start(), because it writes its options into whatever locationClient
                            // currently holds.
                            configureLocation();

                            locationClient.start();

                            // Taps build a geo: URI from the stored coordinates. For example,
                            // latitude 39.976562 and longitude 116.3451 give
                            // "geo:39.976562,116.3451", which is handed to any app that handles
                            // ACTION_VIEW for that scheme.
                            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                                @Override
                                public void onMapClick(LatLng latLng) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("geo:" + entity.loaction_lat + "," + entity.loaction_log)));
                                }

                                @Override
                                public boolean onMapPoiClick(MapPoi mapPoi) {
                                    return false;
                                }
                            });

                            // 延迟截取地图快照并缓存
                            Message msg = Message.obtain();
                            // Message.obtain() leaves what at 0, which is the code the cleanup
                            // loop above passes to removeMessages together with the map object. A
                            // recycled row therefore cancels the snapshot of the map it discards.
                            msg.obj = baiduMap;
                            msg.getData().putString("address", entity.address);
                            mapHandler.sendMessageDelayed(msg, 2000);
                        }
                    }
                    // The listener is attached on every address bind, but it only has an effect
                    // when snapshotImage is visible, that is, after a cache hit.
                    holder.snapshotImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("geo:" + entity.loaction_lat + "," + entity.loaction_log)));
                        }
                    });
                } else if (entity.protectType == ProtectType.SWINDLECALL) {
                    // A suspect call shows an orange label and, when a recording is available, a
                    // volume button with its duration. The availability test differs by who acted.
                    holder.durationView.setVisibility(View.VISIBLE);
                    holder.markView.setVisibility(View.GONE);
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText("疑似诈骗电话");
                    holder.descView.setTextColor(ThemeManager.getSkin().getColor("btn_orange"));

                    // operatorType 0 needs a local recording: the path must be non-empty, the file
                    // must exist and call_time must be nonzero. Otherwise both the button and the
                    // duration stay hidden.
                    if (0 == entity.operatorType) {

                        if (TextUtils.isEmpty(entity.recorderPath)
                                || !new File(entity.recorderPath).exists()
                                || 0 == entity.call_time) {
                            holder.volumeButton.setVisibility(View.GONE);
                            holder.durationView.setVisibility(View.GONE);
                        } else {
                            holder.volumeButton.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // For other operators no file check is made; a positive call_time and a
                        // path other than the literal "null" string are enough to show the button.
                        if (entity.call_time <= 0
                                || "null".equals(entity.recorderPath)) {
                            holder.volumeButton.setVisibility(View.GONE);
                            holder.durationView.setVisibility(View.GONE);
                        } else {
                            holder.volumeButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // call_time is treated as seconds and widened to long milliseconds before
                    // formatting; for example, 65 becomes 65000. The text is set even when
                    // durationView is hidden.
                    holder.durationView.setText(DateFormatUtil.formatDuration(entity.call_time * 1000L));

                    // The holder is captured as a final copy so the click listener can update this
                    // row's button during playback.
                    final ViewHolder itemHolder = holder;
                    holder.volumeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            decryptAudio(entity.recorderPath, itemHolder);
                        }
                    });


                    // makeLinkText appends a "[110报警]" link to the content; tapping only that
                    // suffix opens the dialer with 110 filled in.
                    holder.contentView.setText(makeLinkText(entity, new SpanClickListenerSpan(new
                            View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialPhone("110");
                                }
                            })));

                    // setMovementMethod makes the TextView focusable, so setFocusable(false) must
                    // come after it. Otherwise the text view would take focus away from the list
                    // row.
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.contentView.setFocusable(false);
                } else if (entity.protectType == ProtectType.HARASSCALL) {
                    // Harassment rows use a string template with one argument. The "_a" template
                    // is used for operatorType 0 and "_b" for any other value.
                    holder.markView.setImageDrawable(ThemeManager.getSkin().getDrawable("hc_log_call"));
                    holder.volumeButton.setVisibility(View.GONE);
                    holder.durationView.setVisibility(View.GONE);
                    int stringId;
                    if (entity.operatorType == 0) {
                        stringId = skin.getResourceId(SkinProxy.R2.string, "hc_log_harass_call_a");
                    } else {
                        stringId = skin.getResourceId(SkinProxy.R2.string, "hc_log_harass_call_b");
                    }
                    String result;
                    // The template argument is chosen in three ways: a hidden-number label when
                    // swindle_number is empty, the bare number when no contact name is found, or
                    // "number(name)". For example, 12345 with the name Home gives "12345(Home)".
                    if (EmptyChecker.isEmpty(entity.swindle_number)) {
                        String hiddenNumber = skin.getStringByName("hc_log_harass_call_hide_number");
                        result = context.getString(stringId, hiddenNumber);
                    } else {
                        PhoneDataService phoneDataService = (PhoneDataService) ServiceRegistry
                                .find("PhoneData");
                        String address = phoneDataService.getContactSource().getDisplayName(entity.swindle_number, false);
                        if (EmptyChecker.isEmpty(address)) {
                            result = context.getString(stringId, entity.swindle_number);
                        } else {
                            result = context.getString(stringId, entity.swindle_number + "(" + address +
                                    ")");
                        }
                    }
                    holder.contentView.setText(result);
                } else if (entity.protectType == ProtectType.SWINDLESMS || entity.protectType == ProtectType.SPAMSMS) {

                    // Spam SMS rows show the raw SMS body, ellipsized at the end; no link is
                    // added.
                    if (entity.protectType == ProtectType.SPAMSMS) {
                        holder.contentView.setText(entity.smsBody);
                        holder.contentView.setEllipsize(TextUtils.TruncateAt.END);

                    }
                    // Suspect SMS rows show an orange label, and their content ends in a "[查看详情]"
                    // link that opens the detail dialog. makeLinkText also shortens long content.
                    if (entity.protectType == ProtectType.SWINDLESMS) {
                        holder.descView.setVisibility(View.VISIBLE);
                        holder.descView.setText("疑似诈骗短信");
                        holder.descView.setTextColor(ThemeManager.getSkin().getColor("btn_orange"));
                        holder.contentView.setText(makeLinkText(entity,
                                new SpanClickListenerSpan(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        showDetail(entity);
                                    }
                                })));
                        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else if (entity.protectType == ProtectType.SUBMITLOG) {
                    // Follow-request rows show their buttons only when heartEntity exists and its
                    // status is not "1". getStatus() is called with equals, so it must not return
                    // null here.
                    holder.contentView.setText(entity.content);
                    holder.markView.setVisibility(View.GONE);

                    if (null != heartEntity && !heartEntity.getStatus().equals("1")) {
                        holder.cancelView.setVisibility(View.VISIBLE);
                        holder.applyView.setVisibility(View.VISIBLE);
                        // The apply button's text is chosen only when getRegStatus() is false,
                        // based on whether a connect request is already stored for the followed
                        // phone. Otherwise the button keeps whatever text it last had.
                        if (!heartEntity.getRegStatus()) {
                            if (!heartConnectHelper.getPreferences().hasConnectRequest(heartEntity.getFollowPhone())) {
                                holder.applyView.setText("给TA发短信");
                            } else {
                                holder.applyView.setText("给TA打电话");
                            }

                        }
                        // Cancel sends an unfollow request and apply sends a follow request; both
                        // act on the adapter's current heartEntity, not on the row's entry.
                        holder.cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                sendUnfollowRequest();
                            }
                        });
                        holder.applyView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                sendFollowRequest();
                            }
                        });
                    }

                } else if (entity.protectType == ProtectType.PERMISSION) {
                    holder.contentView.setText(entity.content);
                    holder.markView.setVisibility(View.GONE);
                } else if (entity.protectType.getType() >= ProtectType.ELECTRIC_FENCE_IN.getType() && entity.protectType.getType() <= ProtectType.ELECTRIC_FENCE_SETTLED.getType()) {
                    // Geofence types are matched by numeric type code, so this branch relies on
                    // every fence type's code lying between ELECTRIC_FENCE_IN and
                    // ELECTRIC_FENCE_SETTLED.
                    holder.descView.setVisibility(View.VISIBLE);
                    SpannableString text = null;
                    // This span recenters the "my location" marker on the newest map at the
                    // entry's coordinates, using a hand-built BDLocation. It also overwrites the
                    // cached latitude, longitude and address fields.
                    SpanClickListenerSpan itemClickListener = new SpanClickListenerSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BDLocation loc = new BDLocation();
                            loc.setLatitude(entity.loaction_lat);
                            loc.setLongitude(entity.loaction_log);
                            updateLocation(loc);
                        }
                    });
                    // For in/out events the action text gets two spans at fixed character offsets.
                    // Characters 3 to 11 open the system location settings, and character 12 to
                    // the end recenters the map. The formatted string must be at least 12
                    // characters long, or setSpan throws.
                    if (entity.protectType == ProtectType.ELECTRIC_FENCE_IN || entity.protectType == ProtectType.ELECTRIC_FENCE_OUT) {
                        text = new SpannableString(ResourceUtil.getFormattedString("hc_electric_status_in_out_action"));
                        holder.descView.setTextColor(ResourceUtil.getColor("common_red"));
                        if (entity.protectType == ProtectType.ELECTRIC_FENCE_IN) {
                            holder.descView.setText(ResourceUtil.getStringId("hc_electric_status_in"));
                        }
                        if (entity.protectType == ProtectType.ELECTRIC_FENCE_OUT) {
                            holder.descView.setText(ResourceUtil.getStringId("hc_electric_status_out"));
                        }
                        text.setSpan(
                                new SpanClickListenerSpan(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                                    }
                                }),
                                3,
                                11,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        text.setSpan(itemClickListener, 12, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else if (entity.protectType == ProtectType.ELECTRIC_FENCE_LOST) {
                        // Offline events show a status label, and only the last 7 characters of
                        // the action text are clickable to recenter the map.
                        holder.descView.setTextColor(ResourceUtil.getColor("hc_electric_fence_offline_text"));
                        holder.descView.setText(ResourceUtil.getStringId("hc_electric_status_offline"));
                        text = new SpannableString(ResourceUtil.getFormattedString("hc_electric_status_offline_action"));
                        text.setSpan(itemClickListener, text.length() - 7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (entity.protectType == ProtectType.ELECTRIC_FENCE_DISABLE) {
                        // Disabled and paused fences show plain text with no spans, and their
                        // status label is hidden.
                        holder.descView.setVisibility(View.GONE);
                        text = new SpannableString(ResourceUtil.getFormattedString("hc_electric_fence_disable"));
                    } else if (entity.protectType == ProtectType.ELECTRIC_FENCE_PAUSE) {
                        holder.descView.setVisibility(View.GONE);
                        text = new SpannableString(ResourceUtil.getFormattedString("hc_electric_fence_pause"));
                    } else if (entity.protectType == ProtectType.ELECTRIC_FENCE_SETTLED) {
                        holder.descView.setVisibility(View.GONE);
                        text = new SpannableString(ResourceUtil.getFormattedString("hc_electric_fence_settled"));
                        // Settled fences make the last 6 characters a link to the system location
                        // settings.
                        text.setSpan(new SpanClickListenerSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                            }
                        }), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // LinkMovementMethod is required for the ClickableSpans above to receive taps.
                    holder.contentView.setText(text);
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            // The last item displayed to remind guidance
            if(heartEntity.isGuideInto() && 0 == guideStep && position == getCount() - 1){
                // The guide starts the first time the last row is bound while the entity's guide
                // flag is set. Incrementing guideStep keeps later binds from starting it again,
                // unless guideStep is reset.
                guideStep ++;
                final View finalRow = row;
                final ViewHolder finalHolder = holder;
                // Posting to the row delays the mask until after the current layout pass, so the
                // overlay can measure the row it is anchored to.
                row.post(new Runnable() {
                    @Override
                    public void run() {
                        // With maskShown false, the chain is: up mask on the row, then the volume
                        // button mask, then the guide-content down mask (which sets maskShown),
                        // then a sample address entry. With maskShown true, the address mask is
                        // shown and is followed by a single down mask on the net-settings view.
                        MaskViewManager.showMaskView(finalRow, maskShown? new AddressUpComponent() :
                                        new UpComponent(false),
                                activity, 0, false, new MaskViewManager.OnStateChangedListener() {
                                    @Override
                                    public void onNext() {
                                        if(!maskShown){
                                            showMaskWithComponent(finalHolder.volumeButton,
                                                    new LeftUpComponent(), activity);
                                            maskShown = false;
                                        }else{
                                            showDownMaskOnce(callback.findView(callback.getSkin().getResId
                                                    ("tv_set_net")), activity);
                                            maskShown = true;
                                        }
                                    }
                                });
                    }
                });
            }
        }
        return row;
    }

    /**
     * Created with the looper of the thread that constructs the adapter; getView sends the delayed
     * snapshot requests through it.
     */
    private Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries the map to capture and the address, which becomes the cache
            // key.
            final String address = msg.getData().getString("address");
            // A message without a map or address is dropped, so an entry with a null address never
            // reaches the cache.
            if (msg.obj != null && address != null) {
                ((BaiduMap) msg.obj).snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // The empty-string concatenation keeps the key a String.
                        BitmapCache2.cacheBitmap(address + "", bitmap);
                    }
                });
            }
        }
    };


    /**
     * A single shared field, overwritten by each decryption; it holds the last decrypted output
     * file.
     */
    File tempFile;
    public AudioPlayerController playerHolder;
    /**
     * Null while nothing is playing. The volume button toggles between stopping and starting based
     * on whether this equals Playing.
     */
    IAudioPlayer.PlayerState playerState;

    /**
     * Runs the decryption off the UI thread; its result is the decrypted file's absolute path, or
     * null.
     */
    final class DecryptAudioTask extends BackgroundTask {

        private String path;

        DecryptAudioTask(String path) {
            this.path = path;
        }

        @Override
        protected Object execute() {
            return prepareAudioFile();
        }

        /**
         * Returns null when the path is empty, the encrypted file is missing, decryption throws an
         * IOException, or the output file does not exist afterwards.
         */
        private String prepareAudioFile() {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            String result = null;
            File encFile = new File(path);
            if (encFile.exists()) {
                try {
                    tempFile = new File(CachePathProvider.getTempPath() + ".temp");
                    AesCipherUtil.decryptFile(encFile, tempFile);
                    if (tempFile != null && tempFile.exists()) {
                        result = tempFile.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Acts as a play/stop toggle for one recording at a time. If something is playing it stops and
     * rebinds; otherwise it stops any previous playback, decrypts in the background, then loads
     * and plays the result.
     */
    private void decryptAudio(String path, final ViewHolder holder) {
        // The button's left compound drawable must be an AnimationDrawable, because the cast has
        // no check. Playback state drives start and stop of this animation.
        AnimationDrawable drawable = (AnimationDrawable) holder.volumeButton.getCompoundDrawables()[0];
        if (playerState == IAudioPlayer.PlayerState.Playing) {
            playerHolder.audioPlayer.stop();
            drawable.stop();
            playerState = null;
            holder.volumeButton.setText("");
            notifyDataSetChanged();
        } else {
            // Stopping first means starting a new recording always cuts off one that is still
            // loading or paused.
            playerHolder.audioPlayer.stop();
            holder.volumeButton.setText("解密中...");
            DecryptAudioTask decryptTask = new DecryptAudioTask(path);
            // The callback receives the task's result. An empty path means decryption produced
            // nothing, so a toast is shown instead of playback.
            decryptTask.setCallback(new BackgroundTask.SimpleCallback() {
                @Override
                public void onDone(Object result) {
                    String decryptPath = (String) result;
                    if (TextUtils.isEmpty(decryptPath)) {
                        ToastUtil.ToastManager.getInstance().show("录音文件不存在，无法播放");
                    } else {
                        playerHolder.load(decryptPath, new IAudioPlayer.PlayerCallback() {
                            @Override
                            public void onStateChanged(IAudioPlayer.PlayerState newState) {
                                // Finish resets the button, clears playerState and rebinds the
                                // list, then returns before the general state update below.
                                if (newState == IAudioPlayer.PlayerState.Finish) {
                                    drawable.stop();
                                    playerState = null;
                                    holder.volumeButton.setText("");
                                    notifyDataSetChanged();
                                    return;
                                }
                                // Any state other than Playing stops the animation, and the new
                                // state is stored so the next tap knows whether to stop or start.
                                if (newState == IAudioPlayer.PlayerState.Playing) {
                                    drawable.start();
                                } else {
                                    drawable.stop();
                                }
                                playerState = newState;
                            }
                        });
                        playerHolder.play();
                    }
                }
            });
            // The task runs immediately instead of being queued; the callback above receives its
            // result.
            TaskManager.getDefault();
            TaskManager.executeImmediately(decryptTask);
        }
    }


    /**
     * Writes the new path into the entity and persists it through the store, matching the row by
     * its _id column.
     */
    private static void saveRecorderPath(final ProtectLogEntity entity, String recorderPath) {
        entity.recorderPath = recorderPath;
        ProtectLogStore.SingletonHolder.getInstance().update(entity, "_id", new String[]{String.valueOf(entity._id)});
    }

    /**
     * Used for recording downloads: on success it re-enables the button, persists the local path
     * and shows a "tap to play" label; on failure it re-enables the button and shows a toast.
     */
    final class RecorderDownloadCallback implements ProgressCallback {

        String recorderPath;
        Button button;
        ProtectLogEntity entity;
        private boolean playAfter;

        public RecorderDownloadCallback(String path, Button button, ProtectLogEntity entity, boolean playAfter) {
            this.recorderPath = path;
            this.button = button;
            this.entity = entity;
            this.playAfter = playAfter;
        }

        @Override
        public void onSuccess(Object result) {
            onDownloadDone();
        }

        @Override
        public void onProgress(int percentage) {

        }

        /**
         * The button is re-enabled before the toast, so the user can retry after a failed
         * download.
         */
        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            button.setClickable(true);
            button.setText("");
            String content = ThemeManager.getSkin().getStringByName("hc_down_recorder_failed");
            ToastUtil.ToastManager.getInstance().show(content);
        }

        private void onDownloadDone() {
            button.setClickable(true);
            saveRecorderPath(entity, recorderPath);
            button.setText("点击播放");
            LogUtils2.debug("recorder", "down success");
        }
    }

    /**
     * The button is disabled while the request runs, and both callbacks enable it again. The
     * request is keyed by the entry's create_time.
     */
    private void downloadRecorder(ProtectLogEntity entity, Button button) {
        button.setClickable(false);
        long callTime = entity.create_time;
        HttpRequest2<File> httpRequest = new HttpRequest2<>(DeviceInfo.toRequest(new RequestBuilder.RecordDownloadRequest
                (callTime)));
        // This inline callback only restores the button and its label; unlike
        // RecorderDownloadCallback, it does not save a recording path.
        HttpClient2.execute(httpRequest, new ProgressCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        button.setClickable(true);
                        button.setText("点击播放");
                    }

                    @Override
                    public void onProgress(int percentage) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        button.setClickable(true);
                        button.setText("");
                    }
                },
                null);
    }

    /**
     * context must be an Activity, because the cast is unchecked; the toast is posted to the UI
     * thread so it can be called from any thread.
     */
    private void showToast(final int msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends a type-specific link label to the content and spans exactly that label. For other
     * types the label is empty, so the span has zero length at the end.
     */
    private static SpannableString makeLinkText(ProtectLogEntity entity, ClickableSpan clickableSpan) {

        String linkText = "";
        if (entity.protectType == ProtectType.SWINDLECALL) {
            linkText = "[110报警]";
        } else if (entity.protectType == ProtectType.SWINDLESMS) {
            linkText = "[查看详情]";
            // Suspect SMS content longer than 20 characters is cut to its first 19. For example,
            // 25 characters become 19, plus the 6-character "[查看详情]" suffix. The cut is written
            // back into the entity, so it persists across rebinds.
            if (entity.content.length() > 20) {
                entity.content = entity.content.substring(0, 19);
            }
        }
        String text = entity.content + linkText;
        SpannableString spannableString = new SpannableString(text);
        // The span starts at text length minus label length, so it covers only the suffix. For
        // example, a 7-character "[110报警]" after 10 characters of content spans positions 10 to
        // 17.
        spannableString.setSpan(clickableSpan, spannableString.length() - linkText.length(),
                spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Wraps a plain OnClickListener as a ClickableSpan so lambdas-style listeners can be used as
     * span actions; the single onClick satisfies both supertypes.
     */
    final class SpanClickListenerSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        private SpanClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    private void dialPhone(String phoneNumber) {
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * Builds the row title from protectType and, for some types, operatorType. Types not listed
     * here get an empty title.
     */
    private static String getProtectTitle(ProtectLogEntity entity) {
        String title = "";
        SkinProxy skin = ThemeManager.getSkin();
        // Suspect SMS and call titles take the "_a" template for operatorType 0 and "_b"
        // otherwise, with swindle_number as the template argument.
        if (entity.protectType == ProtectType.SWINDLESMS) {
            int titleId;
            if (entity.operatorType == 0) {
                titleId = skin.getResourceId(SkinProxy.R2.string,"hc_log_swindle_sms_a");
            } else {
                titleId = skin.getResourceId(SkinProxy.R2.string, "hc_log_swindle_sms_b");
            }
            title = skin.getString(titleId, entity.swindle_number);
        } else if (entity.protectType == ProtectType.SWINDLECALL) {
            int titleId;
            if (entity.operatorType == 0) {
                titleId = skin.getResourceId(SkinProxy.R2.string,"hc_log_swindle_call_a");
            } else {
                titleId = skin.getResourceId(SkinProxy.R2.string, "hc_log_swindle_call_b");
            }
            title = skin.getString(titleId, entity.swindle_number);
        } else if (entity.protectType == ProtectType.HARASSCALL) {
            title = skin.getStringByName("harass_title");
        } else if (entity.protectType == ProtectType.SAFEADDRESS) {
            int titleId;
            if (entity.operatorType == 1) {
                titleId = skin.getResourceId(SkinProxy.R2.string,"hc_log_get_address_b");
            } else {
                titleId = skin.getResourceId(SkinProxy.R2.string, "hc_log_get_address_a");
            }
            title = skin.getString(titleId);
        } else if (entity.protectType == ProtectType.NETSAFE) {
            title = entity.protectType.getTitle();
        } else if (entity.protectType == ProtectType.NETPLAN) {
            int titleId;
            // Here operatorType 2, not 0, selects the "_a" template.
            if (entity.operatorType == 2) {
                titleId = skin.getResourceId(SkinProxy.R2.string, "hc_log_plan_net_a");
            } else {
                titleId = skin.getResourceId(SkinProxy.R2.string, "hc_log_plan_net_b");
            }
            title = skin.getString(titleId);
        } else if (entity.protectType == ProtectType.NETMEAL) {
            title = entity.protectType.getTitle();
        } else if (entity.protectType == ProtectType.SPAMSMS) {
            // Spam SMS titles prefer a contact display name and fall back to the normalized number
            // when the name is null or one of two placeholder labels.
            String number = PhoneNumberHelper.normalizePhoneNumber(entity.swindle_number);
            PhoneDataService phoneDataService = (PhoneDataService) ServiceRegistry.find
                    ("PhoneData");
            title = phoneDataService.getContactSource().getDisplayName(entity.swindle_number, false);
            if (title == null) {
                title = number;
            } else if ("陌生号码".equals(title)) {
                title = number;
            } else if ("私人号码".equals(title)) {
                title = number;
            }
        } else if (entity.protectType == ProtectType.SUBMITLOG) {
            title = "心连心申请";
        } else if (entity.protectType == ProtectType.PERMISSION) {
            title = "心连心权限";
        } else if (entity.protectType.getType() >= ProtectType.ELECTRIC_FENCE_IN.getType() && entity.protectType.getType() <= ProtectType.ELECTRIC_FENCE_SETTLED.getType()) {
            title = "安全圈";
        } else if (entity.protectType == ProtectType.TRIGGER_SAFE_ADDRESS) {
            title = skin.getStringByName("hc_safe_address_history_title");
        }
        // Returns an empty string, never null, when the type matches no branch.
        return title;
    }

    /**
     * Shows the locally stored SMS body when present. Otherwise it queries the remote record with
     * the user's number, the entry's connect number, record type "2" and the entry date. A dialog
     * appears only if a non-empty body comes back, and errors are ignored.
     */
    private void showDetail(ProtectLogEntity entity) {
        if (!TextUtils.isEmpty(entity.smsBody)) {
            showDetailDialog(entity.smsBody);
        } else {
            if (null == heartConnectHelper) {
                return;
            }
            heartConnectHelper.getRequestApi().queryRecord(UserAuthenticationProvider.getUserAuthentication().getPhoneNumber(),
                    entity.connect_number,
                    "2",
                    entity.date,
                    new HeartConnectApi.RecordCallback() {
                        @Override
                        public void onSuccess(String smsBody, String remote_number, String
                                userName, long date) {
                            if (!TextUtils.isEmpty(smsBody)) {
                                showDetailDialog(smsBody);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
        }
    }

    /**
     * A single-button dialog: the positive button dismisses it, and the negative button is hidden
     * once the dialog is showing.
     */
    private void showDetailDialog(String content) {
        final MaterialDialog msgDialog = new MaterialDialog(context);
        msgDialog.setTitle("详情");
        msgDialog.setMessage(content);
        msgDialog.setPositiveButton(ThemeManager.getSkin().getStringByName
                ("common_material_dialog_button_positive"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
        msgDialog.show();
        msgDialog.getNegativeButton().setVisibility(View.GONE);
    }

    /**
     * 将地图移动到指定坐标
     */
    private void animateToLatLng(double latitude, double longitude) {

        // Requires baiduMap to be set, so it only works after a map has been built for some row.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(new LatLng(latitude, longitude));
        baiduMap.animateMapStatus(u);
    }

    /**
     * This builds a static, gesture-free map for one entry and schedules its snapshot. It repeats
     * most steps of the inline branch in getView and overwrites the shared baiduMap and
     * locationClient the same way.
     */
    private void initMap(final ViewHolder holder, final ProtectLogEntity entity) {

        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        baiduMapOptions.zoomControlsEnabled(false)
                .scaleControlEnabled(false)
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false)
                .zoomGesturesEnabled(false)
                .scrollGesturesEnabled(false);


        MapView mapView = new MapView(context, baiduMapOptions);
        // Unlike the getView branch, existing MapView children are not cleared first, and the
        // previous locationClient is not stopped before it is replaced below.
        holder.mapContainer.addView(mapView);
        baiduMap = mapView.getMap();

        float zoom = 17;

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.setMapStatus(msu);
        double latitude = entity.loaction_lat;
        double longitude = entity.loaction_log;
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(new LatLng(latitude,
                        longitude));
        baiduMap.animateMapStatus(u);

        locationClient = new LocationClient(
                SdkEnvironment.getContext()); // 声明LocationClient类

        locationClient.registerLocationListener(locationReceiver); //注册监听函数

        configureLocation();

        locationClient.start();

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + entity.loaction_lat + "," + entity.loaction_log)));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        Message msg = Message.obtain();
        msg.obj = baiduMap;
        msg.getData().putString("address", entity.address);
        mapHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Requests high-accuracy GPS positions in bd09ll coordinates with address, description and POI
     * data. It applies these options to whichever client locationClient currently holds.
     */
    private void configureLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll");// 返回百度经纬度坐标
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 需要POI结果
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);

    }

    /**
     * The first step of the volume-button guide: when it is dismissed, the down mask is anchored
     * on the guide content view found through callback.
     */
    private void showMaskWithComponent(View anchor, MaskComponent component, final Activity activity) {
        MaskViewManager.showMaskView(anchor, component, activity, 10, false, new MaskViewManager.OnStateChangedListener() {
            @Override
            public void onNext() {
                showDownMask(callback.findView(callback.getSkin().getResId("ll_guide_content")), activity);
            }
        });
    }

    /**
     * maskShown is set before the mask appears, so any later guide run uses the address-mask
     * sequence. The mask's next step adds the sample address entry.
     */
    private void showDownMask(View anchor, final Activity activity) {
        maskShown = true;
        downComponent = new DownComponent(true);
        MaskViewManager.showMaskView(anchor, downComponent, activity, 0, false, new MaskViewManager.OnStateChangedListener() {
            @Override
            public void onNext() {
                addSafeAddressSample();
            }
        });
    }

    /**
     * Builds a sample address entry with fixed sample coordinates and a sample address,
     * operatorType 2 and the current time. It hands the entry to the store's deleteByDate, then
     * posts a HEART_ADDRESS event carrying the current heartEntity.
     */
    private void addSafeAddressSample() {
        ProtectLogEntity entity = new ProtectLogEntity();
        entity.protectType = ProtectType.SAFEADDRESS;
        entity.date = System.currentTimeMillis();
        entity.connect_number = SafeTestManager.maskedPhone;
        entity.operatorType = 2;
        entity.loaction_lat = 39.976562;
        entity.loaction_log = 116.3451;
        entity.content = "示例省示例市示例路1号";
        entity.address = "示例省示例市示例路1号";

        ProtectLogStore.SingletonHolder.getInstance().deleteByDate(entity);

        EventMessage pushMessage2 = new EventMessage(EventNames.HEART_ADDRESS);
        pushMessage2.args = new Object[]{heartEntity};
        MessageDispatcher.Holder.getInstance().post(pushMessage2);
    }

    DownComponent downComponent;

    /**
     * A final down mask with no follow-up listener, used at the end of the address-mask sequence.
     */
    private static void showDownMaskOnce(View anchor, Activity activity){
        MaskViewManager.showMaskView(anchor, new DownComponent(false), activity, 0, false, null);
    }

    /**
     * Any failure is reported as a no-network toast.
     */
    private void sendUnfollowRequest() {
        // The request uses the entity's own number and its followed phone; a success shows the
        // cancel-follow toast.
        HttpRequest2<Integer> request = RequestBuilder.buildUnfollowRequest(heartEntity.getNumber(), heartEntity.getFollowPhone());
        HttpClient2.execute(request, new ProgressCallback() {
            @Override
            public void onSuccess(Object result) {
                String tips = ThemeManager.getSkin().getStringByName("hc_success_cancel_follow");
                ToastUtil.ToastManager.getInstance().show(tips);
            }

            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onError(Throwable throwable) {
                showNoNetRemind();
            }
        }, null);
    }

    /**
     * Checks the network first and shows the no-network toast instead of sending. With no helper
     * available, nothing is sent and nothing is shown.
     */
    private void sendFollowRequest() {
        if (!Network.isAvailable(SdkEnvironment.getContext())) {
            ProtectHistoryAdapter.showNoNetRemind();
            return;
        }
        if (null != heartConnectHelper) {
            HeartConnectApi requestApi = heartConnectHelper.getRequestApi();
            heartEntity.getNumber();
            // An empty group falls back to HeartGroup.Other. The connection settings are looked up
            // for the followed phone.
            requestApi.applyForFollow(heartEntity.getFollowPhone(), "06",
                    ConnectSettingProvider.getConnectSetting(heartEntity.getFollowPhone()),
                    TextUtils.isEmpty(heartEntity.group) ? HeartGroup.Other.getGroup() : heartEntity
                            .group,
                    new HeartConnectApi.SendRequestCallback() {
                        @Override
                        public void onSuccess() {
                            String tips = ThemeManager.getSkin().getStringByName("hc_success_apply_send");
                            ToastUtil.ToastManager.getInstance().show(tips);
                        }

                        @Override
                        public void onError(String message) {
                            // An empty error message is replaced by a generic failure text, so the
                            // toast is never blank.
                            String errorMessage = "";
                            if (EmptyChecker.isEmpty(message)) {
                                String name = ThemeManager.getSkin().getStringByName("common_operation_failed");
                                errorMessage = name;
                            } else {
                                errorMessage = message;
                            }
                            ToastUtil.ToastManager.getInstance().show(errorMessage);
                        }
                    });
        }
    }

    /**
     * Static so it can be called from request callbacks; it shows the skin's no-network text as a
     * toast.
     */
    static void showNoNetRemind() {
        String text = ThemeManager.getSkin().getStringByName("common_no_net_remind");
        ToastUtil.ToastManager.getInstance().show(text);
    }


}
