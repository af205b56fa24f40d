/*
 * Drives a map-based screen for setting up an electric fence, which is a guard circle made of a
 * center point, a radius in kilometres and a list of guard time slots. setupFence picks one of two
 * modes from the stored fence flag and the remote flag. The done mode shows a read-only summary
 * taken from preferences or from the remote fence, and the editing mode wires the location, radius
 * and time-slot inputs. Typed location text goes to the fence binder as a text watcher, and the
 * public methods let outside callers show suggestions, set the location text or show a saving
 * dialog. Picking a suggestion sets the shared center and address, and radius edits redraw the
 * circle. The action button then checks center, address, time slots and radius in that order,
 * writing each accepted value to preferences before asking the user to confirm the save.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.svgimage.DrawNumberRect;
import com.soldabex.safe.ui.svgimage.DrawSvgpic;

import java.util.ArrayList;
import java.util.List;

public class FenceSettingView extends BaseFragment2 implements
        TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, View.OnLayoutChangeListener, BaiduMap.OnMapLoadedCallback {
    /**
     * Looked up by name in the constructor; its preferences store the saved fence location,
     * radius, times and user id that every mode reads.
     */
    public ServiceLocator heartConnect;
    public ElectricFenceBinder fence;
    private String phoneNumber;
    private boolean isRemote;
    private String selfPhone;
    /**
     * Currently chosen guard center. Null means no location has been picked, and the action button
     * refuses to save in that state.
     */
    public LatLng center;
    /**
     * Human-readable address saved together with center; an empty value also blocks saving.
     */
    public String address;

    private View undoneSettingView;
    private View doneSettingView;
    /**
     * True while the done summary is the active view; flipped to false by the edit action and back
     * to true by the cancel button.
     */
    private boolean isFenceSet;
    private ConstraintLayout settingRoot;
    private FrameLayout settingContainer;
    public EditText locationEditText;
    public RecyclerView suggestionList;
    /**
     * Backing list for SuggestionAdapter; showSuggestions refills it in place so the adapter keeps
     * the same reference.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private TextView radiusEditText;
    private InputMethodManager inputMethodManager;
    private TextView radiusTextView;//完成界面
    private TextView locationTextView;
    private BaiduMap baiduMap;
    /**
     * Built once on the first call with a self location and then reused, so later redraws re-add
     * the marker at that first position.
     */
    private OverlayOptions selfMarkerOptions;
    private ProgressDialog savingDialog;
    private Button actionButton;
    public FenceSettingView() {
        // The cast assumes the registry holds a ServiceLocator under this key; fields that use
        // heartConnect depend on this lookup succeeding.
        heartConnect = (ServiceLocator) ServiceRegistry.find("HeartConnect");
    }

    private static final String TIME_SEPARATOR = ":";
    private static final String TAG = "ElectricFenceView";// 日志标记
    private TimePickerFragment timePicker;
    private LinearLayout timeListLayout;
    private LinearLayout doneTimeLayout;
    private Button cancelButton;
    /**
     * Radius limits in metres, while the radius text field holds kilometres with a "KM" suffix, so
     * 300 and 3000 match "0.3KM" and "3.0KM".
     */
    private static final int MAX_RADIUS = 3000;
    private static final int MIN_RADIUS = 300;

    @Override
    protected final int getLayoutId() {
        // The layout is looked up by name through the skin resources rather than through a
        // generated resource constant.
        return SkinResources.getLayoutId(
                "hc_electric_fence_layout");
    }

    /**
     * Load a fence into this view.
     *
     * @param fence         the fence to load
     * @param phoneNumber   target phone to be protected
     */
    public final void setupFence(ElectricFenceBinder fence, String phoneNumber, boolean isRemote) {
        // Uses findView throughout, so it must run after the fragment's view exists; the map is
        // created last, once the inputs it reads are wired.
        this.fence = fence;
        this.phoneNumber = phoneNumber;
        this.isRemote = isRemote;

        // The user's own id, later passed to createMarkerIcon so the self marker gets the user's
        // avatar or label.
        selfPhone = heartConnect.getPreferences().getUserId();
        actionButton = (Button) findView("hc_fence_action_btn");
        settingRoot = (ConstraintLayout) findView(
                "hc_fence_setting_root");
        settingRoot.addOnLayoutChangeListener(this);
        actionButton.setOnClickListener(this);
        findView("hc_fence_my_location_ibtn").setOnClickListener(this);

        // A saved fence shows the summary first, and a remote fence always does, because remote
        // fences are only displayed here and never edited.
        isFenceSet = heartConnect.getPreferences().fenceExists();
        settingContainer = (FrameLayout) findView(
                "hc_fence_setting_container_flyt");
        if (isFenceSet || isRemote) {
            // Inflate the done-setting layout and hide the action button.
            cancelButton = (Button) findView("hc_fence_cancel_action_btn");
            cancelButton.setOnClickListener(this);

            ViewStub doneStub = (ViewStub) findView(
                    "hc_fence_done_setting_vs");
            // A ViewStub can be inflated only once, so each stub here is inflated in only one
            // branch, and onClick inflates the editing stub lazily behind a null check.
            doneSettingView = doneStub.inflate();

            doneTimeLayout = (LinearLayout) findView(
                    "hc_fence_time_llyt");
            actionButton.setVisibility(View.GONE);

            // Passing -1 as the second action leaves only the first row with an action label, and
            // passing false keeps the times from opening the picker.
            populateTimeRows(doneTimeLayout,
                    SkinResources.getColor("hc_electric_fence_done_text"),
                    SkinResources.getStringId("hc_fence_edit_time_set"),
                    -1, false);
            locationTextView = (TextView) findView("hc_fence_location_tv");
            radiusTextView = (TextView) findView("hc_fence_radius_tv");

            if (isRemote) {
                // A remote fence takes its address and radius from the binder instead of from
                // local preferences.
                locationTextView.setText(this.fence.address);
                radiusTextView.setText(this.fence.getRadius() +
                        SkinResources.getFormattedString("hc_electric_fence_guard_radius_unit"));
            } else {
                // Index 2 of the stored location array is the address, matching the longitude,
                // latitude, address order written when the user confirms a save.
                locationTextView.setText(heartConnect.getPreferences().getFenceLocation()[2]);
                radiusTextView.setText(heartConnect.getPreferences().getFenceRadius() +
                        SkinResources.getFormattedString("hc_electric_fence_guard_radius_unit"));
            }

            if (isRemote) {
                // Hides the whole button container so the summary of a remote fence offers no edit
                // or cancel actions.
                findView("hc_fence_btn_container_llyt").setVisibility(View.GONE);
            }
        } else {
            // Show action button.
            actionButton.setVisibility(View.VISIBLE);

            // Inflate layout for undone setting.
            undoneSettingView = ((ViewStub) findView(
                    "hc_fence_undone_setting_vs")).inflate();
            // Taps open the binder's radius popup, and the text watcher redraws the circle
            // whenever the popup or code changes the value.
            radiusEditText = (TextView) findView("hc_fence_radius_et");
            radiusEditText.addTextChangedListener(this);
            radiusEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    fence.showRadiusPopup(radiusEditText);
                }
            });
            locationEditText = (EditText) findView(
                    SkinResources.getViewId("hc_fence_location_et"));
            locationEditText.setOnFocusChangeListener(this);
            // Removing before adding keeps the binder registered exactly once even if setupFence
            // runs again on the same field.
            locationEditText.removeTextChangedListener(fence);
            locationEditText.addTextChangedListener(fence);

            suggestions = new ArrayList<>();
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            timePicker = new TimePickerFragment();

            timeListLayout = (LinearLayout) findView(
                    "hc_fence_time_llyt");
            // The first time row in the editing layout is part of the layout itself, not built by
            // populateTimeRows, so its two times and its action are wired here by hand.
            View firstView = findView("hc_fence_first_time_setting_clyt");
            TextView firstTime = (TextView) firstView.findViewById(
                    SkinResources.getViewId("hc_fence_first_time_tv"));
            firstTime.setOnClickListener(this);
            TextView secondTime = (TextView) firstView.findViewById(
                    SkinResources.getViewId("hc_fence_second_time_tv"));
            secondTime.setOnClickListener(this);
            TextView operation = (TextView) firstView.findViewById(
                    SkinResources.getViewId("hc_fence_time_setting_operation_tv"));
            operation.setOnClickListener(this);
        }

        // Map setup comes last because it reads fence.location, fence.address and selfPhone, and
        // draws markers that need phoneNumber.
        initMapView();
    }

    /**
     * Refresh UI views that are changeable.
     */
    private void refreshDoneState() {
        // Rebuilds the summary's time rows and texts from the same sources setupFence uses, so a
        // changed fence can be shown again without re-inflating.
        populateTimeRows(doneTimeLayout,
                SkinResources.getColor("hc_electric_fence_done_text"),
                SkinResources.getStringId("hc_fence_edit_time_set"),
                -1, false);
        locationTextView = (TextView) findView("hc_fence_location_tv");
        radiusTextView = (TextView) findView("hc_fence_radius_tv");

        if (isRemote) {
            locationTextView.setText(fence.address);
            radiusTextView.setText(fence.getRadius() +
                    SkinResources.getFormattedString("hc_electric_fence_guard_radius_unit"));
        } else {
            locationTextView.setText(heartConnect.getPreferences().getFenceLocation()[2]);
            radiusTextView.setText(heartConnect.getPreferences().getFenceRadius() +
                    SkinResources.getFormattedString("hc_electric_fence_guard_radius_unit"));
        }
    }

    /**
     * Show guarding time on the given {@link ViewGroup}.
     *
     * @param actionTextColor text color of the action inflated
     * @param firstAction     identifier of the first action to inflate
     * @param secondAction    identifier of the second action to inflate
     * @param clickable       indicate whether the first and second action can be clicked
     */
    private void populateTimeRows(ViewGroup holder,
            int actionTextColor, int firstAction, int secondAction,
            boolean clickable) {
        // Clear previous children views
        holder.removeAllViews();

        long[] times;
        // While the binder is editing a member fence, the times come from that member's
        // comma-separated record, whose first four fields are skipped and whose remaining fields
        // are parsed as millisecond times.
        if (fence.editing) {
            // showing selected time
            String[] split = fence.heartConnectService.getPreferences().getMemberFence(fence.heartId).
                    split(",");
            // For example, "a,b,c,d,t1,t2" gives size 2 and times {t1, t2}, which is one start-end
            // pair.
            int size = split.length - 4;
            times = new long[size];
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    times[i] = Long.parseLong(split[i + 4]);
                }
            }
        } else {
            times = fence.heartConnectService.getPreferences().getFenceTimes();
        }
        // Times are stored as flat start/end pairs, so six values make three rows, and an odd
        // trailing value is ignored.
        int size = times.length / 2;
        for (int i = 0; i < size; ++i) {
            // Inflate time action item layout.
            View row = LayoutInflater.from(getContext()).inflate(
                    SkinResources.getLayoutId(
                            "hc_electric_fence_time_item_layout"), holder, false);
            TextView operation = (TextView) row.findViewById(
                    SkinResources.getViewId("hc_fence_time_setting_operation_tv"));
            // Rows for a remote fence get no action at all. Otherwise row 0 gets the first action,
            // and later rows get the second action or are hidden when it is -1.
            if (isRemote) {
                operation.setVisibility(View.GONE);
            } else {
                if (i == 0) {
                    operation.setText(firstAction);
                } else if (secondAction == -1) {
                    operation.setVisibility(View.GONE);
                } else {
                    operation.setText(secondAction);
                }
            }
            operation.setOnClickListener(this);

            // Each timestamp is formatted as hours and minutes and split on the colon, so a time
            // shown as 08:30 fills the format string with "08" and "30".
            String[] time = DateFormatUtil.format(
                    DateFormatUtil.Format.hh_MM, times[2 * i]).split(TIME_SEPARATOR);
            String[] endTime = DateFormatUtil.format(
                    DateFormatUtil.Format.hh_MM, times[2 * i + 1]).split(TIME_SEPARATOR);

            TextView firstTime = (TextView) row.findViewById(
                    SkinResources.getViewId("hc_fence_first_time_tv"));
            firstTime.setText(SkinResources.getFormattedString(
                    "hc_electric_fence_time_format",
                    time[0], time[1]));
            firstTime.setTextColor(actionTextColor);

            TextView secondTime = (TextView) row.findViewById(
                    SkinResources.getViewId("hc_fence_second_time_tv"));
            secondTime.setText(SkinResources.getFormattedString(
                    "hc_electric_fence_time_format",
                    endTime[0], endTime[1]));
            secondTime.setTextColor(actionTextColor);
            // Only editable rows open the time picker; summary rows stay as plain text.
            if (clickable) {
                firstTime.setOnClickListener(this);
                secondTime.setOnClickListener(this);
            }

            TextView hyphen = (TextView) row.findViewById(
                    SkinResources.getViewId("hc_fence_hyphen_tv"));
            hyphen.setTextColor(actionTextColor);
            holder.addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * LayoutChange事件响应。
     * <p>当父View状态变换时，若suggestionList存在，添加监听为suggestionList添加布局参数。</p>
     *
     * @param v       changed view
     * @param left    the left position of the view after layout has changed.
     * @param top     the top position of the view after layout has changed.
     * @param right   the right position of the view after layout has changed.
     * @param bottom  the bottom position of the view after layout has changed.
     * @param oldLeft the left position of the view before layout has changed.
     * @param oldTop  the top position of the view before layout has changed.
     * @param oldRight the right position of the view before layout has changed.
     * @param oldBottom the bottom position of the view before layout has changed.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A change in the bottom edge, such as the keyboard opening or closing, moves the divider,
        // so the floating list is moved back under it. Being the last child means the list is
        // currently attached on top.
        if (bottom != oldBottom) {
            if (settingRoot.getChildAt(settingRoot.getChildCount() - 1) == suggestionList) {
                suggestionList.setY(settingContainer.getY() + findView("divider_2").getY());
                settingRoot.requestLayout();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus on the location field closes any open suggestion list.
        if (!hasFocus) {
            settingRoot.removeView(suggestionList);
        }
    }

    /*自定义添加地图*/
    private MapView mapView;

    private void initMapView() {
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(true);
        options.scaleControlPosition(new Point(20, 20));//设置标尺的位置
        options.overlookingGesturesEnabled(false);//禁止3D手势
        options.rotateGesturesEnabled(false);//禁止旋转手势
        options.logoPosition(LogoPosition.logoPostionRightTop);//设置Logo右上角
        // The map view is built in code so these options are applied at construction, then added
        // to fill the container.
        mapView = new MapView(getContext(),options);
        baiduMap = mapView.getMap();
        FrameLayout layout = (FrameLayout) findView(
                SkinResources.getViewId("hc_fence_map_container_flyt"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(mapView, params);

        // The fence's stored location and address seed the editable center and address; both start
        // as null or empty when nothing was chosen.
        center = fence.location;
        address = fence.address;

        updateMarkers(fence.originalLocation, center);
        // The guard circle and its bounds are drawn only after the map reports that it has loaded
        // (see onMapLoaded).
        baiduMap.setOnMapLoadedCallback(this);
    }

    /**
     * Update markers on the map.
     *
     * @param selfLatLng   self location
     * @param targetLatLng target location
     */
    private void updateMarkers(LatLng selfLatLng, LatLng targetLatLng) {
        // With both points known, the camera ends on the target. With only the self point it
        // centres on that, and with neither it falls back to the default position at zoom 5.
        if (selfLatLng != null) {
            if (selfMarkerOptions == null) {
                selfMarkerOptions = new MarkerOptions()
                        .position(selfLatLng)
                        .icon(createMarkerIcon(selfPhone));
            }
            baiduMap.addOverlay(selfMarkerOptions);
        }

        // A new target marker is created on every call, so callers clear the map first to avoid
        // stacking duplicate markers.
        if (targetLatLng != null) {
            OverlayOptions targetMarkerOptions = new MarkerOptions()
                    .position(targetLatLng)
                    .icon(createMarkerIcon(phoneNumber));
            baiduMap.addOverlay(targetMarkerOptions);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(targetLatLng));
        }

        if (selfLatLng != null && targetLatLng == null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(selfLatLng));
        }

        if (selfLatLng == null && targetLatLng == null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(35.64, 104.45));//默认中国中心位置
            // Zooms first and then applies bounds built from a single point, so the camera is
            // centred on that point.
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5.0f));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * Drew guard circle on the screen.
     */
    private void drawGuardCircle() {
        // Without a center nothing is drawn. The radius source goes in order: remote fence, then
        // saved fence, then the value typed in the field.
        if (center != null) {
            int radiusInMeters = 0;
            if (isRemote) {
                // Radii are held in kilometres, so 1.5 becomes 1500 metres.
                radiusInMeters = (int) (fence.getRadius() * 1000f);
            } else if (isFenceSet) {
                radiusInMeters = (int) (heartConnect.getPreferences().getFenceRadius() * 1000f);
            } else {
                try {
                    // Strips the "KM" suffix before parsing; an unparseable value skips drawing
                    // without touching the map.
                    radiusInMeters = (int) (Float.parseFloat(
                            radiusEditText.getText().toString().replace("KM", "")) * 1000f);
                } catch (NumberFormatException e) {
                    return;
                }
            }

            CircleOptions circleOptions = new CircleOptions();
            // Two-pixel red outline with a fully transparent fill, so the map stays visible inside
            // the circle.
            Stroke colorStroke = new Stroke(2, 0xFFFF0000);
            circleOptions.center(center).radius(radiusInMeters).stroke(colorStroke)
                    .fillColor(0x00000000);
            baiduMap.addOverlay(circleOptions);

            if (center != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(center);

                // The view is fitted to a longitude span of plus or minus factor around the
                // center. For example, 3000 m gives level 9000/871 = 10 and factor 0.1, 300 m
                // gives level 1 and factor 0.01, 200 m falls to level 600/87 = 6 and factor 0.006,
                // and 20 m keeps 0.001.
                double factor = 0.001;
                int level = 3 * radiusInMeters / 871;
                if (level > 0) {
                    factor = 0.01 * level;
                } else {
                    level = 3 * radiusInMeters / 87;
                    if (level > 0) {
                        factor = 0.001 * level;
                    }
                }
                LatLng anchor1 = new LatLng(center.latitude,
                        center.longitude - factor);
                LatLng anchor2 = new LatLng(center.latitude,
                        center.longitude + factor);
                builder.include(anchor1).include(anchor2);

                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            }
        }
    }

    /**
     * Applies the same span formula as drawGuardCircle to an integer radius in metres and moves
     * the camera without drawing a circle.
     */
    private void zoomToRadius(final int radius) {
        if (center != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(center);

            double factor = 0.001;
            int level = 3 * radius / 871;
            if (level > 0) {
                factor = 0.01 * level;
            } else {
                level = 3 * radius / 87;
                if (level > 0) {
                    factor = 0.001 * level;
                }
            }
            LatLng anchor1 = new LatLng(center.latitude,
                    center.longitude - factor);
            LatLng anchor2 = new LatLng(center.latitude,
                    center.longitude + factor);
            builder.include(anchor1).include(anchor2);

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public void onMapLoaded() {
        Logger2.log(TAG, "onMapLoaded() called");
        // Drawing waits until here, because the map status change in drawGuardCircle fits the view
        // to computed bounds.
        drawGuardCircle();
    }

    /**
     * Include guard radius bounds description into given bounds builder.
     *
     * @param radius radius to include
     * @param center center position of this radius
     * @param builder bounds builder to include this radius
     */
    private static void includeRadiusBounds(int radius, LatLng center, LatLngBounds.Builder builder) {
        // Same span rule as drawGuardCircle, but the two anchor points are only added to the
        // caller's builder and the camera is left as it is.
        double factor = 0.001;
        int level = 3 * radius / 871;
        if (level > 0) {
            factor = 0.01 * level;
        } else {
            level = 3 * radius / 87;
            if (level > 0) {
                factor = 0.001 * level;
            }
        }

        LatLng anchor1 = new LatLng(center.latitude,
                center.longitude - factor);
        LatLng anchor2 = new LatLng(center.latitude,
                center.longitude + factor);
        builder.include(anchor1).include(anchor2);
    }

    /**
     * Create marker icon from given phone.
     *
     * @param phone phone to be used as marker content
     * @return BitmapDescriptor of this marker picture
     */
    private BitmapDescriptor createMarkerIcon(String phone) {
        HomeModuleProvider.getInstance();
        // A cached avatar is used when one exists. Otherwise the marker shows text: the contact
        // setting for the phone, or the phone itself when the setting is empty or equals the fixed
        // escaped string.
        Bitmap avatar = AvatarManager.getInstance().loadBitmap(phone);
        BitmapDrawable drawable;
        if (avatar == null) {
            String connectSetting = ConnectSettingProvider.getConnectSetting(phone);
            if (TextUtils.isEmpty(connectSetting) ||
                    "\u964c\u751f\u53f7\u7801".equals(connectSetting)) {
                connectSetting = phone;
            }
            // The user's own id is always labelled with the fixed literal on the next line,
            // whatever the contact setting says.
            if (phone.equals(heartConnect.getPreferences().getUserId())) {
                connectSetting = "我";
            }
            avatar = DrawNumberRect.textToBitmap(connectSetting);
            drawable = new BitmapDrawable(SdkEnvironment.getContext().getResources(), avatar);
        } else {
            drawable = new BitmapDrawable(SdkEnvironment.getContext().getResources(), avatar);
        }
        // Either bitmap is wrapped in a drawable and passed through DrawSvgpic to build the final
        // marker picture.
        return BitmapDescriptorFactory.fromBitmap(DrawSvgpic.drawBitmap(
                SdkEnvironment.getContext(), drawable));
    }

    /**
     * Set target location description on the fence.
     *
     * @param location geographic description of the target location
     */
    public final void setLocationText(String location) {
        // Looked up lazily because in the summary mode setupFence never assigns this field.
        if (locationEditText == null) {
            locationEditText = (EditText) findView(
                    "hc_fence_location_et");
        }
        if (!TextUtils.isEmpty(location)) {
            // The binder's watcher is detached while the text is set in code, so this change is
            // not treated as user typing; empty input leaves both the field and address unchanged.
            locationEditText.removeTextChangedListener(fence);
            locationEditText.setText(location);
            locationEditText.setSelection(location.length());
            locationEditText.addTextChangedListener(fence);
            address = location;
        }
    }

    /**
     * Clear target location on this fence.
     */
    public final void clearCenter() {
        // After clearing, the action button shows the missing-location toast until a suggestion
        // sets a new center.
        center = null;
    }

    /**
     * Hide the suggestion list on the {@link FenceSettingView}.
     */
    public final boolean hideSuggestions() {
        // Returns true only when the list was attached and has now been removed.
        if (suggestionList != null && suggestionList.getParent() != null) {
            settingRoot.removeView(suggestionList);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Show fetched suggestion list.
     *
     * @param suggestionList suggestion list to be shown
     */
    public final void showSuggestions(List<SuggestionResult.SuggestionInfo> suggestionList) {
        // The list is refilled in place, and null or empty input removes the floating view instead
        // of showing it.
        suggestions.clear();
        if (suggestionList != null) {
            suggestions.addAll(suggestionList);
        }
        if (!suggestions.isEmpty()) {
            // Reuses the existing view, reattaching it under the divider if something removed it,
            // and scrolls back to the top for the new results.
            if (this.suggestionList != null) {
                if (this.suggestionList.getParent() == null) {
                    this.suggestionList.setY(settingContainer.getY() + findView("divider_2").getY());
                    settingRoot.addView(this.suggestionList);
                }
                this.suggestionList.getAdapter().notifyDataSetChanged();
                this.suggestionList.scrollToPosition(0);
            } else {
                // The visible display frame gives the window area left after system bars and the
                // keyboard, which bounds how tall the list can be.
                Rect rect = new Rect();
                settingRoot.getWindowVisibleDisplayFrame(rect);

                this.suggestionList = new RecyclerView(getContext());
                this.suggestionList.setHasFixedSize(true);
                this.suggestionList.setLayoutManager(
                        new LinearLayoutManager(settingRoot.getContext()));
                this.suggestionList.setAdapter(new SuggestionAdapter());
                this.suggestionList.addItemDecoration(new SuggestionDividerDecoration());

                GradientDrawable round = (GradientDrawable) SkinResources.getDrawable(
                        "hc_electric_fence_round_bg");
                // Mutating first keeps the corner change off other users of the same skin
                // drawable. Of the eight radii, only the last four are 10, which rounds only the
                // two bottom corners.
                round.mutate();
                round.setCornerRadii(new float[]{0, 0, 0, 0, 10, 10, 10, 10});
                ViewCompat.setBackground(this.suggestionList, round);
                int listId = SkinResources.getViewId(
                        "hc_electric_fence_search_result_rv");
                this.suggestionList.setId(listId);

                // The list floats inside settingRoot, lined up with the location field
                // horizontally and starting at the second divider vertically.
                float startX = settingContainer.getX() + locationEditText.getX();
                float startY = settingContainer.getY() + findView("divider_2").getY();
                this.suggestionList.setX(startX);
                this.suggestionList.setY(startY);

                // The toolbar height, taken off the visible window height.
                int toolbarHeight = ((Activity) getContext()).findViewById(
                        SkinResources.getViewId("common_toolbar"))
                        .getHeight();
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) ((View) actionButton.getParent())
                                .getLayoutParams();
                // Uses 10 when the button container has no layout params.
                int marginBottom = lp == null ? 10 : lp.bottomMargin;
                int bottom = settingRoot.getPaddingBottom();
                // For example, a visible height of 1920 minus a 168 toolbar, a start of 400, zero
                // padding and a 10 margin leaves 1342, and the list gets 1347.
                int height = (int) (rect.height() - toolbarHeight - startY -
                        bottom - marginBottom);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        locationEditText.getWidth(), height + 5);
                this.suggestionList.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= 21) {
                    // Matching the button's elevation keeps the later-added list from being drawn
                    // beneath it on API 21 and above.
                    this.suggestionList.setZ(actionButton.getZ());
                }
                settingRoot.addView(this.suggestionList);
            }
        } else {
            // Remove previous suggestion list
            if (this.suggestionList != null) {
                settingRoot.removeView(this.suggestionList);
            }
        }
    }

    /**
     * 字符改变的前置回调方法。用于监听设置的围栏半径变化。
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 字符改变的时执行，用于监听半径设置变化。
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 字符改变的后置执行方法。
     * <p>当半径修改时，若符合合理条件，则重绘制围栏。</p>
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text that starts or ends with a dot, or is exactly "0", is treated as unfinished input
        // and ignored. Text the float parser rejects lands in the catch and leaves the map as it
        // is.
        String result = s.toString();
        if (!(result.startsWith(".") || result.endsWith(".") ||
                result.equals("0"))) {
            try {
                float radius = Float.parseFloat(result) * 1000f;
                if (radius < MIN_RADIUS) {// 小于300米不予设置并给出提示
                    // Writing the clamped value here fires this watcher again with the new text.
                    radiusEditText.setText("0.3KM");
                    String toastInfo = SkinResources.getFormattedString(
                            "hc_electric_fence_radius_setting_unreach_limit");
                    ToastUtil.ToastManager.getInstance().show(toastInfo);
                } else if (radius > MAX_RADIUS) {// 大于三公里不予设置并给出提示
                    radiusEditText.setText("3.0KM");
                    String toastInfo = SkinResources.getFormattedString(
                            "hc_electric_fence_radius_setting_over_max");
                    ToastUtil.ToastManager.getInstance().show(toastInfo);
                }

                // To avoid multiple radius circles
                baiduMap.clear();
                updateMarkers(fence.originalLocation, center);

                drawGuardCircle();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击事件处理。
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // Every click in the fragment closes the suggestion list first.
        settingRoot.removeView(suggestionList);

        int viewId = v.getId();
        if (viewId == SkinResources.getViewId("hc_fence_time_setting_operation_tv")) {

            // In summary mode, this action switches to editing. The editing stub is inflated on
            // first use and filled from the saved radius, address and times.
            if (isFenceSet) {
                doneSettingView.setVisibility(View.GONE);
                if (undoneSettingView == null) {
                    undoneSettingView = ((ViewStub) findView(
                            "hc_fence_undone_setting_vs")).inflate();
                    suggestions = new ArrayList<>();
                    radiusEditText = (TextView) findView("hc_fence_radius_et");
                    radiusEditText.addTextChangedListener(this);
                    radiusEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fence.showRadiusPopup(radiusEditText);
                        }
                    });
                    // Setting the text here already goes through the radius watcher added just
                    // above, which redraws the circle.
                    radiusEditText.setText(heartConnect.getPreferences().getFenceRadius() + "KM");
                    locationEditText = (EditText) findView(
                            SkinResources.getViewId("hc_fence_location_et"));
                    locationEditText.setText(heartConnect.getPreferences().getFenceLocation()[2]);
                    locationEditText.setOnFocusChangeListener(this);
                    locationEditText.removeTextChangedListener(this.fence);
                    locationEditText.addTextChangedListener(this.fence);

                    View operation = undoneSettingView.findViewById(
                            SkinResources.getViewId("hc_fence_time_setting_operation_tv"));
                    operation.setOnClickListener(this);

                    timeListLayout = (LinearLayout) undoneSettingView.findViewById(SkinResources.getViewId("hc_fence_time_llyt"));
                    populateTimeRows(timeListLayout,
                            SkinResources.getColor("common_black"),
                            SkinResources.getStringId("hc_fence_add_time_set"),
                            SkinResources.getStringId("hc_fence_del_time_set"),
                            true);

                    timePicker = new TimePickerFragment();
                }
                undoneSettingView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);

                // Restore background drawable and text
                ViewCompat.setBackground(actionButton, getSkin()
                .getDrawable("common_btn_all_green_round_selecter"));
                actionButton.setText(SkinResources.getFormattedString("hc_electric_fence_done_setting"));

                // From now on the same action button validates and saves instead of resetting, and
                // the time operations add or remove rows.
                isFenceSet = false;
            } else {
                if (timeListLayout == null) {
                    return;
                }

                // 点击头部“添加一段时间”按钮。
                if (timeListLayout.getChildAt(0) == v.getParent()) {
                    // At most three slots. When the third is added, the head's add action is
                    // hidden, and deleting back to two shows it again.
                    if (timeListLayout.getChildCount() < 3) {
                        // Inflate time action item layout.
                        View row = LayoutInflater.from(getContext()).inflate(
                                SkinResources.getLayoutId("hc_electric_fence_time_item_layout"),
                                timeListLayout, false);

                        TextView operation = (TextView) row.findViewById(
                                SkinResources.getViewId("hc_fence_time_setting_operation_tv"));
                        operation.setText(SkinResources.getStringId("hc_fence_del_time_set"));
                        operation.setOnClickListener(this);

                        TextView firstTime = (TextView) row.findViewById(SkinResources.getViewId("hc_fence_first_time_tv"));
                        firstTime.setOnClickListener(this);

                        TextView secondTime = (TextView) row.findViewById(SkinResources.getViewId("hc_fence_second_time_tv"));
                        secondTime.setOnClickListener(this);

                        timeListLayout.addView(row, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        //如果点击后item总数为3，则其它时间参数第一个的减少时间按钮隐藏。
                        if (timeListLayout.getChildCount() == 3) {
                            timeListLayout.getChildAt(0)
                                    .findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv"))
                                    .setVisibility(View.GONE);
                        }
                    }
                } else {// 点击时间段参数的减少时间按钮
                    timeListLayout.removeView((View) v.getParent());
                    //如果当前总数为2，则其它时间参数第一个的减少时间按钮显示。
                    if (timeListLayout.getChildCount() == 2) {
                        ((TextView) timeListLayout.getChildAt(0).findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv")))
                                .setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (viewId == SkinResources.getViewId("hc_fence_action_btn")) {

            // In summary mode the action button clears the existing fence through the binder.
            if (isFenceSet) {// 清除已设置的围栏
                fence.resetFence();
            } else {// Validate guard center location and radius.
                // The checks stop at the first failure, and each shows its own toast.
                // validateTimeSlots and validateRadius write their values to preferences when they
                // pass, before the dialog is even shown.
                if (center == null) {
                    ToastUtil.showResId(
                            SkinResources.getStringId("hc_electric_fence_time_guard_location_null"));
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showResId(
                            SkinResources.getStringId("hc_electric_fence_not_get_addr"));
                    return;
                }

                if (!validateTimeSlots()) {
                    ToastUtil.showResId(
                            SkinResources.getStringId("hc_electric_fence_time_setting_illegal"));
                    return;
                }

                if (!validateRadius()) {
                    return;
                }

                final MaterialDialog dialog = new MaterialDialog(getContext());
                dialog.setMessage(
                        SkinResources.getStringId("hc_electric_setting_done_reminder"));
                dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Longitude comes before latitude, and index 2 holds the address that the
                        // summary reads back.
                        heartConnect.getPreferences().setFenceLocation(
                                new String[]{ center.longitude + "", center.latitude + "", address });
                        fence.saveFence(true);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (viewId == SkinResources.getViewId("hc_fence_cancel_action_btn")) {
            // Cancel throws away the editing view's visibility state and returns to the summary
            // without saving anything.
            doneSettingView.setVisibility(View.VISIBLE);
            undoneSettingView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            isFenceSet = true;
        } else if (viewId == SkinResources.getViewId("hc_fence_my_location_ibtn")) {
            // Recentres on the chosen center when there is one, otherwise on the original
            // location, and does nothing when both are null.
            LatLng myLocation = fence.originalLocation;
            if (center == null) {
                if (myLocation != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
                }
            } else {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
            }
        } else { // 点击时间段设置时间部分
            // Any other clicked view is a time cell. Text like "08:30" splits into hour 8 and
            // minute 30, with trim removing the spaces the format may add.
            if (timePicker != null) {
                TextView time = (TextView) v;
                String[] split = time.getText().toString().split(":");
                int hourOfDay = Integer.parseInt(split[0].trim());
                int minute = Integer.parseInt(split[1].trim());
                timePicker.setTarget(time, hourOfDay, minute);
                timePicker.showIfNeeded(
                        ((AppCompatActivity) getContext()).getSupportFragmentManager());
            }
        }
    }

    /**
     * To validate start time and end time of the slot.
     */
    private boolean validateTimeSlots() {
        // Without an editing time list nothing is checked or saved, and the check passes.
        if (timeListLayout != null) {
            int childCount = timeListLayout.getChildCount();
            // 合理数据组合，合并计算.
            long[] times = new long[2 * childCount];
            for (int i = 0; i < childCount; i++) {
                View view = timeListLayout.getChildAt(i);
                String timeStr = ((TextView) view.findViewById(SkinResources.getViewId("hc_fence_first_time_tv")))
                        .getText().toString().replaceAll(" ", "");
                long start = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, timeStr);
                times[2 * i] = start;
                String endTimeStr = ((TextView) view.findViewById(SkinResources.getViewId("hc_fence_second_time_tv")))
                        .getText().toString().replaceAll(" ", "");
                long end = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, endTimeStr);
                times[2 * i + 1] = end;
                // A slot that starts after it ends is rejected, while equal start and end times
                // pass.
                if (start > end) {
                    return false;
                }
            }
            for (int i = 0; i < childCount; i++) {
                for (int j = i + 1; j < childCount; j++) {
                    // Two slots overlap when each one starts before the other ends. 08:00-10:00
                    // and 09:00-11:00 fail, while 08:00-09:00 and 09:00-10:00 only touch and pass.
                    if (times[2 * i] < times[2 * j + 1] && times[2 * i + 1] > times[2 * j]) {
                        return false;
                    }
                }
            }
            // Only fully valid slots are saved, as flat start/end pairs in row order.
            heartConnect.getPreferences().setFenceTimes(times);
        }
        return true;
    }

    /**
     * 验证围栏半径是否合法，合法则设置到偏好参数保存。
     */
    private boolean validateRadius() {
        try {
            // For example, "1.5KM" gives 1500 m, which is within range and is saved as 1.5. Both
            // limits, 300 and 3000, are accepted.
            float radius = Float.parseFloat(
                    radiusEditText.getText().toString().replace("KM", "")) * 1000f;
            if (radius < MIN_RADIUS) {// 小于300米不予设置并给出提示
                ToastUtil.showResId(
                        SkinResources.getStringId("hc_electric_fence_radius_setting_unreach_limit"));
            } else if (radius > MAX_RADIUS) {// 大于三公里不予设置并给出提示
                ToastUtil.showResId(
                        SkinResources.getStringId("hc_electric_fence_radius_setting_over_max"));
            } else {
                heartConnect.getPreferences().setFenceRadius(radius / 1000f);
                return true;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showResId(
                    SkinResources.getStringId("hc_electric_fence_radius_setting_illegal"));
        }
        return false;
    }

    /**
     * Show saving dialog.
     *
     * @param show flag indicate to show the saving dialog or not
     */
    public final void showSavingDialog(boolean show) {
        // The dialog is created on first use and cannot be cancelled by the user, and repeated
        // show or hide calls do nothing extra.
        if (savingDialog == null) {
            savingDialog = new ProgressDialog(getContext());
            savingDialog.setMessage(
                    SkinResources.getFormattedString("hc_electric_setting_saving"));
            savingDialog.setCancelable(false);
        }
        if (show) {
            if (!savingDialog.isShowing()) {
                savingDialog.show();
            }
        } else {
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
        }
    }

    /**
     * 建议列表适配器辅助类。
     */
    final class SuggestionAdapter extends RecyclerView.Adapter {

        private SuggestionAdapter() {
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns SuggestionViewHolder.
            SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
            bindItem(viewHolder, position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent);
        }

        /**
         * 地址建议ViewHolder。
         */
        final class SuggestionViewHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Name and city-district views, looked up once per holder so binding needs no further
             * searches.
             */
            TextView nameView;
            TextView locationView;

            SuggestionViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(
                        SkinResources.getViewId("hc_fence_search_name_tv"));
                locationView = (TextView) itemView.findViewById(
                        SkinResources.getViewId("hc_fence_search_location_tv"));
                itemView.setOnClickListener(this);
            }

            @Override
            public final void onClick(View v) {
                // The watcher is detached while the chosen name is written, so the selection does
                // not start a new suggestion search through the binder.
                locationEditText.removeTextChangedListener(fence);
                SuggestionResult.SuggestionInfo info = suggestions.get(getAdapterPosition());
                locationEditText.setText(info.key);
                settingRoot.removeView(suggestionList);
                locationEditText.setSelection(locationEditText.getText().length());
                locationEditText.addTextChangedListener(fence);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(locationEditText.getWindowToken(), 0);
                }

                // The map is rebuilt from scratch: the cached self marker, then a target marker at
                // the suggestion's point, then the guard circle using the current radius field.
                baiduMap.clear();
                if (selfMarkerOptions != null) {
                    baiduMap.addOverlay(selfMarkerOptions);
                }

                center = info.pt;
                // The saved address is city, district and name joined with no separator, while the
                // field shows only the name.
                address = info.city + info.district + info.key;

                OverlayOptions targetMarkerOptions = new MarkerOptions()
                        .position(center)
                        .icon(createMarkerIcon(phoneNumber));
                baiduMap.addOverlay(targetMarkerOptions);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));

                drawGuardCircle();
            }
        }
        /**
         * Inflate holder view to fill items in given parent.
         *
         * @param parent parent to set the view items
         * @return new created holder of the view
         */
        private SuggestionViewHolder inflateHolder(ViewGroup parent) {
            return new SuggestionViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(SkinResources.getLayoutId(
                            "hc_electric_fence_search_item_layout"), parent, false));
        }

        /**
         * Bind data to the given holder.
         * <p><b>NOTE:</b> holder of the view must inflated by method {@link #inflateHolder(ViewGroup)}.
         *
         * @param holder holder to set all the data
         * @param position adapter position.
         */
        private void bindItem(SuggestionViewHolder holder, int position) {
            // Reads the shared list that showSuggestions fills, so positions match only while that
            // list is unchanged since the last notify.
            SuggestionResult.SuggestionInfo info = suggestions.get(position);
            holder.nameView.setText(info.key);
            String sb = info.city + info.district;
            holder.locationView.setText(sb);
        }

        @Override
        public final int getItemCount() {
            // Counts come straight from the shared list, which is why showSuggestions notifies the
            // adapter after refilling it.
            return suggestions.size();
        }
    }
}
