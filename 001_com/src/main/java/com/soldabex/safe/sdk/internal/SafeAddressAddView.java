/*
 * Lets the user set a safe-address fence on a BaiduMap: it places markers for the user and the
 * fence center, draws a circle for a radius typed in kilometers, shows location suggestions in a
 * floating list, and edits up to three daily time ranges. initView must run first, because it
 * wires the presenter, the views and the map that every other method uses. Text typed in the
 * location field is reported to the presenter; showSuggestions fills the floating list, and
 * picking an entry sets the shared center and address fields and redraws the map. The action
 * button checks center, address, time ranges and radius in that order, writes them to the
 * preference store, and after a confirm dialog asks the presenter to save.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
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
import com.baidu.mapapi.map.MapStatusUpdate;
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

/**
 * The fragment is its own listener for clicks, focus, layout changes, the radius text and map
 * loading, so onClick tells its sources apart by view id and afterTextChanged only handles the
 * radius field.
 */
public class SafeAddressAddView extends BaseFragment2 implements TextWatcher,
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnLayoutChangeListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Radius limits in meters; the radius text holds kilometers such as "1.5KM", so parsers
     * multiply by 1000 before comparing, and the clamped texts "0.3KM" and "3.0KM" match these
     * bounds.
     */
    private static final int MAX_RADIUS_METERS = 3000;
    private static final int MIN_RADIUS_METERS = 300;
    private static final String TAG = "SafeAddressAddView";
    /**
     * Splits "hh:mm" text into hour and minute, both for row display and when opening the time
     * picker.
     */
    private static final String TIME_SEPARATOR = ":";
    private View defaultView;
    public View undoneSettingView;
    /**
     * Set to true by the cancel button; while true, the action button resets the fence and the
     * operation text brings the editing panel back instead of adding or removing rows.
     */
    private boolean isEditing;
    private Button cancelButton;
    /**
     * Address saved with the fence; it comes from the presenter, setAddress or a picked suggestion
     * (city + district + key), and saving is refused while it is empty.
     */
    public String address;
    /**
     * Built once from the first non-null user location and reused after every map.clear(), so the
     * user's marker stays at that first position.
     */
    private OverlayOptions centerMarker;
    public BaiduMap map;
    public MapView mapView;
    /**
     * Fence center; null means no location is chosen, which blocks saving and makes the
     * my-location button fall back to the user position.
     */
    public LatLng center;
    public ConstraintLayout rootLayout;
    /**
     * Created on the first non-empty suggestion result; it is shown and hidden by adding it to or
     * removing it from rootLayout, so a null parent means it is hidden.
     */
    public RecyclerView searchResultList;
    public TextView radiusText;
    public EditText locationEdit;
    public InputMethodManager inputMethodManager;
    /**
     * Backing list for SuggestionAdapter, which reads this field on every call; showSuggestions
     * replaces its contents in place.
     */
    public List<SuggestionResult.SuggestionInfo> suggestions;
    public LinearLayout timeLayout;
    public FrameLayout settingContainer;
    public TimePickerFragment timePicker;
    public Button actionButton;// done/add btn
    /**
     * Also registered as the text watcher of locationEdit, so it receives the typed location text.
     */
    public ElectricFenceBinder2 presenter;
    private TextView locationLabel;
    private TextView radiusLabel;
    private LinearLayout timeContainer;
    private ProgressDialog savingDialog;
    /**
     * userId owns the fence and its marker icon; selfId is the signed-in phone number, used for
     * the user's own marker.
     */
    public String userId;
    public String selfId;

    @Override
    protected final int getLayoutId() {
        return SkinResources.getLayoutId("hc_electric_fence_layout");
    }

    /**
     * Must run after the layout is inflated and before any other method; presenter and userId are
     * set before initMap because initMap and updateOverlays read presenter positions and the ids
     * for marker icons.
     */
    public final void initView(ElectricFenceBinder2 presenter, String userId) {
        this.presenter = presenter;
        this.userId = userId;
        selfId = UserAuthenticationProvider.getUserAuthentication().getPhoneNumber();
        actionButton = findViewByName("hc_fence_action_btn");
        rootLayout = findViewByName("hc_fence_setting_root");
        // Lets onLayoutChange move the floating suggestion list when the root's bottom edge
        // shifts.
        rootLayout.addOnLayoutChangeListener(this);
        actionButton.setOnClickListener(this);
        findViewByName("hc_fence_my_location_ibtn").setOnClickListener(this);
        settingContainer = findViewByName("hc_fence_setting_container_flyt");

        actionButton.setVisibility(View.VISIBLE);

        // A ViewStub can be inflated only once; onClick inflates it again only when
        // undoneSettingView is still null.
        undoneSettingView = ((ViewStub) findViewByName("hc_fence_undone_setting_vs")).inflate();
        radiusText = findViewByName("hc_fence_radius_et");
        locationEdit = findView(SkinResources.getViewId("hc_fence_location_et"));
        locationEdit.setOnFocusChangeListener(this);
        // Removing before adding keeps the presenter registered once if initView runs more than
        // once.
        locationEdit.removeTextChangedListener(presenter);
        locationEdit.addTextChangedListener(presenter);
        suggestions = new ArrayList<>();

        // Used to hide the soft keyboard after a suggestion is picked.
        inputMethodManager = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        timePicker = new TimePickerFragment();
        timeLayout = findViewByName("hc_fence_time_llyt");
        View timeSetting = findViewByName("hc_fence_first_time_setting_clyt");

        // The first and second time texts have no own id branch in onClick, so their clicks reach
        // its last branch and open the time picker.
        timeSetting.findViewById(SkinResources.getViewId("hc_fence_first_time_tv")).setOnClickListener(this);
        timeSetting.findViewById(SkinResources.getViewId("hc_fence_second_time_tv")).setOnClickListener(this);
        (timeSetting
                .findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv"))).setOnClickListener(this);
        initMap();
        findView(getViewId("hc_fence_time_setting_operation_tv")).setVisibility(View.GONE);
    }

    /**
     * Read-only view of the stored fence: saved time rows, the stored location entry at index 2,
     * and the stored radius with its unit string.
     */
    private void showCurrentFence() {
        ServiceLocator serviceLocator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        PreferenceStore manager = serviceLocator.getPreferences();
        // extraTextId -1 hides the operation text on every row after the first, and needClick
        // false leaves the time texts without click handlers.
        populateTimeRows(timeContainer, SkinResources.getColor("hc_electric_fence_done_text"),
                SkinResources.getStringId("hc_fence_edit_time_set"),
                -1, false);
        locationLabel = findViewByName("hc_fence_location_tv");
        radiusLabel = findViewByName("hc_fence_radius_tv");
        String[] settings = manager.getSafeAddressLocation();
        locationLabel.setText(settings[2]);
        radiusLabel.setText(manager.getSafeAddressRadius() + SkinResources.getFormattedString("hc_electric_fence_guard_radius_unit"));
    }

    /**
     * ids holds start and end timestamps in pairs, giving ids.length / 2 rows; for four values,
     * row 0 shows ids[0]–ids[1] and row 1 shows ids[2]–ids[3], and an odd trailing value is
     * skipped.
     */
    private void populateTimeRows(ViewGroup container, final int timeText, int topTextId, int extraTextId, final boolean needClick) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        container.removeAllViews();
        long[] ids = ElectricFenceBinder2.getFenceIds();
        for (int i = 0; i < ids.length / 2; i++) {
            View item = LayoutInflater.from(getActivityContext()).inflate(SkinResources.getLayoutId("hc_electric_fence_time_item_layout"),
                    container, false);
            TextView opTv = (TextView) item.findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv"));
            // Only the first row gets topTextId; later rows get extraTextId or lose the operation
            // text when it is -1.
            if (i == 0) {
                opTv.setText(topTextId);
            } else {
                if (extraTextId == -1) {
                    opTv.setVisibility(View.GONE);
                } else {
                    opTv.setText(extraTextId);
                }
            }
            // onClick decides per row: the first row's operation adds a row, any other row's
            // operation removes that row.
            opTv.setOnClickListener(this);

            // Each timestamp is formatted as hh_MM and split at ':', so "08:30" yields hour "08"
            // and minute "30" for the display format string.
            final String[] startTime = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, ids[i * 2]).split(TIME_SEPARATOR);
            final String[] endTime = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, ids[i * 2 + 1]).split(TIME_SEPARATOR);

            TextView fitv = (TextView) item.findViewById(SkinResources.getViewId("hc_fence_first_time_tv"));
            fitv.setText(SkinResources.getFormattedString("hc_electric_fence_time_format", startTime[0], startTime[1]));
            fitv.setTextColor(timeText);
            TextView setv = (TextView) item.findViewById(SkinResources.getViewId("hc_fence_second_time_tv"));
            setv.setText(SkinResources.getFormattedString("hc_electric_fence_time_format", endTime[0], endTime[1]));
            setv.setTextColor(timeText);
            if (needClick) {
                fitv.setOnClickListener(this);
                setv.setOnClickListener(this);
            }
            ((TextView) item.findViewById(SkinResources.getViewId("hc_fence_hyphen_tv")))
                    .setTextColor(timeText);
            container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Repositions only when the bottom edge moved and the suggestion list is rootLayout's last
        // child, which is where addView places it when shown.
        if (bottom != oldBottom && rootLayout.getChildAt(rootLayout.getChildCount() - 1) == searchResultList) {
            // Same Y formula as showSuggestions: the container's Y plus the divider's Y, so the
            // list stays just under the divider.
            searchResultList.setY(settingContainer.getY() + findViewByName("divider_2").getY());
            rootLayout.requestLayout();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus on the location field closes the suggestion list.
        if (!hasFocus) {
            rootLayout.removeView(searchResultList);
        }
    }

    /**
     * Builds the MapView in code instead of from the layout, with no zoom buttons, a scale bar at
     * (20, 20), no tilt or rotate gestures and the logo at the top right, then seeds center and
     * address from the presenter.
     */
    private void initMap() {
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false)
                .scaleControlEnabled(true)
                .scaleControlPosition(new Point(20, 20))
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false)
                .logoPosition(LogoPosition.logoPostionRightTop);
        mapView = new MapView(getActivityContext(), options);
        map = mapView.getMap();
        FrameLayout mapContainer = findView(SkinResources.getViewId("hc_fence_map_container_flyt"));
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapContainer.addView(mapView, fl);
        center = presenter.fenceLatLng;
        address = presenter.fenceAddress;
        updateOverlays(presenter.userLatLng, center);
        // The radius circle and the bounds zoom are applied from onMapLoaded, once the map has
        // finished loading.
        map.setOnMapLoadedCallback(this);
    }

    /**
     * 更新地图标记
     *
     * @param userLocation 用户位置
     * @param fenceCenter  围栏中心
     */
    public void updateOverlays(LatLng userLocation, LatLng fenceCenter) {
        // The user marker is added on every call, so callers that redraw clear the map first;
        // afterTextChanged does so.
        if (userLocation != null) {// 可以拿到用户位置
            if (centerMarker == null) {
                // The icon uses selfId, so the user's own avatar or label is drawn here.
                centerMarker = new MarkerOptions().position(userLocation).icon(createMarkerIcon(selfId));
            }
            map.addOverlay(centerMarker);
        }
        // When both positions are known, this sets the camera to the fence and the next branch is
        // skipped, so the fence wins.
        if (fenceCenter != null) {// 已经存在安全地址
            MarkerOptions centerOptions = new MarkerOptions().position(fenceCenter).icon(createMarkerIcon(userId));
            map.addOverlay(centerOptions);
            MapStatusUpdate centerUpdate = MapStatusUpdateFactory.newLatLng(fenceCenter);
            map.setMapStatus(centerUpdate);
        }
        if (userLocation != null && fenceCenter == null) {// 面对当前未绑定围栏的情况,只有用户坐标吗未获取到才不会顾及
            MapStatusUpdate centerUpdate = MapStatusUpdateFactory.newLatLng(userLocation);
            map.setMapStatus(centerUpdate);
        }
        if (userLocation == null && fenceCenter == null) {
            // 默认地图视角
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // With no position known, zoom level 5 is set and then the camera moves to bounds
            // built from this single fixed coordinate.
            builder.include(new LatLng(35.6400000, 104.4500000));
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(5f));
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }


    /**
     * Parses the radius text after stripping "KM", so "1.5KM" gives 1.5 and r = 1500 m; it returns
     * without drawing when center is null or the text is not a number.
     */
    private void zoomToRadiusText() {
        if (center != null) {
            float radius;
            try {
                radius = Float.parseFloat(radiusText.getText().toString().replace("KM", ""));
            } catch (NumberFormatException e) {
                return;
            }
            int r = (int) (radius * 1000);
            // Red 2-pixel outline with a transparent fill; each call adds another circle, so
            // afterTextChanged and the suggestion click clear the map before calling.
            CircleOptions circleOptions = new CircleOptions();
            Stroke stroke = new Stroke(2, Color.RED);
            circleOptions.center(center)
                    .radius(r)
                    .stroke(stroke)
                    .fillColor(Color.TRANSPARENT);
            map.addOverlay(circleOptions);
            if (center != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(center);
                double offset = 0.001;
                // Integer division makes the offset grow in steps: r = 3000 gives 9000/871 = 10,
                // so 0.1 degrees; r = 1500 gives 5, so 0.05; r = 300 gives 1, so 0.01; the second
                // branch covers 29 to 290 m, e.g. r = 200 gives 600/87 = 6, so 0.006, and below 29
                // m it stays 0.001.
                if (r * 3 / 871 > 0) {
                    offset = 0.01 * (r * 3 / 871);
                } else if (r * 3 / 87 > 0) {
                    offset = 0.001 * (r * 3 / 87);
                }
                // Only longitude is widened; both extra points keep the center's latitude.
                LatLng mMinLatLng = new LatLng(center.latitude, center.longitude - offset);
                LatLng mMaxLatLng = new LatLng(center.latitude, center.longitude + offset);
                builder.include(mMinLatLng).include(mMaxLatLng);
                map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            }
        }
    }

    /**
     * Same camera fit as zoomToRadiusText, but takes the radius in meters directly and draws no
     * circle.
     */
    private void zoomToRadius(int r) {
        if (center != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(center);
            double offset = 0.001;
            if (r * 3 / 871 > 0) {
                offset = 0.01 * (r * 3 / 871);
            } else if (r * 3 / 87 > 0) {
                offset = 0.001 * (r * 3 / 87);
            }
            LatLng mMinLatLng = new LatLng(center.latitude, center.longitude - offset);
            LatLng mMaxLatLng = new LatLng(center.latitude, center.longitude + offset);
            builder.include(mMinLatLng).include(mMaxLatLng);
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public void onMapLoaded() {
        Logger2.debug(TAG, "onMapLoaded() called");
        zoomToRadiusText();
    }

    /**
     * Applies the same stepped offset rule, but adds the two points to the caller's builder
     * instead of moving the camera, so the caller chooses when to build and apply the bounds.
     */
    private static void includeRadiusBounds(int r, LatLng center, LatLngBounds.Builder builder) {
        // widen the bounds east and west of the center in proportion to the radius
        double offset = 0.001;
        if (r * 3 / 871 > 0) {
            offset = 0.01 * (r * 3 / 871);
        } else if (r * 3 / 87 > 0) {
            offset = 0.001 * (r * 3 / 87);
        }
        LatLng minLatLng = new LatLng(center.latitude, center.longitude - offset);
        LatLng maxLatLng = new LatLng(center.latitude, center.longitude + offset);
        builder.include(minLatLng).include(maxLatLng);
    }

    /**
     * A null or empty address changes nothing; otherwise the presenter watcher is detached while
     * the text is set, so the programmatic text is not reported to it, and the cursor is placed at
     * the end.
     */
    public final void setAddress(String address) {
        if (locationEdit == null) {
            locationEdit = findViewByName("hc_fence_location_et");
        }
        if (!TextUtils.isEmpty(address)) {
            locationEdit.removeTextChangedListener(presenter);
            locationEdit.setText(address);
            locationEdit.setSelection(address.length());
            locationEdit.addTextChangedListener(presenter);
            this.address = address;
        }
    }

    /**
     * With center null, saving stops at the location-null toast and the my-location button moves
     * to the user's position.
     */
    public final void clearCenter() {
        this.center = null;
    }

    /**
     * Returns true only when the list was attached and has now been removed, letting a caller tell
     * whether anything was dismissed.
     */
    public final boolean hideSearchResults() {
        if (searchResultList != null && searchResultList.getParent() != null) {
            rootLayout.removeView(searchResultList);
            return true;
        }
        return false;
    }

    /**
     * A null or empty result hides the list; the first non-empty result builds and attaches it,
     * and later results reattach it if hidden and refresh it.
     */
    public final void showSuggestions(List<SuggestionResult.SuggestionInfo> suggestionList) {
        suggestions.clear();
        if (suggestionList != null) {
            suggestions.addAll(suggestionList);
        }
        if (!suggestions.isEmpty()) {
            if (searchResultList != null) {
                if (searchResultList.getParent() == null) {
                    // The list is removed from the root whenever it is hidden, so it must be
                    // placed and added again before refreshing.
                    searchResultList.setY(settingContainer.getY() + findViewByName("divider_2").getY());
                    rootLayout.addView(searchResultList);
                }
                // The whole list content is replaced, so the adapter is told everything changed
                // and the view scrolls back to the first entry.
                searchResultList.getAdapter().notifyDataSetChanged();
                searchResultList.scrollToPosition(0);
            } else {
                Rect rect = new Rect();
                // The visible window frame gives the height available for the list in the height
                // calculation below.
                rootLayout.getWindowVisibleDisplayFrame(rect);
                searchResultList = new RecyclerView(getActivityContext());
                searchResultList.setHasFixedSize(true);
                searchResultList.setLayoutManager(new LinearLayoutManager(rootLayout.getContext()));
                searchResultList.setAdapter(new SuggestionAdapter());
                searchResultList.addItemDecoration(new SuggestionDividerDecoration());
                GradientDrawable drawable = (GradientDrawable) SkinResources.getDrawable("hc_electric_fence_round_bg");
                // mutate() gives this drawable its own state, so changing its corners does not
                // affect other users of the same resource.
                drawable.mutate();
                // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the two
                // bottom corners get radius 10.
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, 10, 10, 10, 10});
                // setBackground exists from API 16; older devices use setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    searchResultList.setBackground(drawable);
                } else {
                    searchResultList.setBackgroundDrawable(drawable);
                }
                searchResultList.setId(SkinResources.getViewId("hc_electric_fence_search_result_rv"));
                // Aligns the list's left edge with the location field and its top with the
                // divider.
                float x = settingContainer.getX() + locationEdit.getX();
                float y = settingContainer.getY() + findViewByName("divider_2").getY();
                searchResultList.setX(x);
                searchResultList.setY(y);
                int commentToolbarHeight = ((Activity) getActivityContext()).findViewById(SkinResources.getViewId("common_toolbar")).getHeight();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((View) actionButton.getParent()).getLayoutParams();
                int actionMarginBottom = layoutParams == null ? 10 : layoutParams.bottomMargin;
                // The list fills the space down to the action area: e.g. a 1800 px frame, 150 px
                // toolbar, y = 600, 20 px bottom padding and 30 px margin give 1000, and the width
                // matches the location field with height 1005.
                int height = (int) (rect.height() - commentToolbarHeight - y - rootLayout.getPaddingBottom() - actionMarginBottom);
                ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(locationEdit.getWidth(), height + 5);
                searchResultList.setLayoutParams(clParams);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21+ the list takes the action button's elevation; at equal Z it is
                    // drawn above because it is added to the root last.
                    searchResultList.setZ(actionButton.getZ());
                }
                rootLayout.addView(searchResultList);
            }
        } else {
            if (searchResultList != null) {
                rootLayout.removeView(searchResultList);
            }
        }
    }

    /**
     * Reads the outer suggestions field on every call, so it follows both in-place changes and
     * reassignment of that list.
     */
    final class SuggestionAdapter extends RecyclerView.Adapter {

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SuggestionViewHolder suggestionVH = (SuggestionViewHolder) holder;
            SuggestionResult.SuggestionInfo suggestion = suggestions.get(position);
            suggestionVH.nameText.setText(suggestion.key);
            // City and district are joined with no separator.
            suggestionVH.locationText.setText(suggestion.city + suggestion.district);
        }

        @Override
        public final int getItemCount() {
            return suggestions.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout parameters declared on the item's root are
            // not applied.
            SuggestionViewHolder suggestionVH = new SuggestionViewHolder(ThemeManager.getSkin().getLayoutInflater()
                    .inflate(SkinResources.getLayoutId("hc_electric_fence_search_item_layout"), null));
            return suggestionVH;
        }

        /**
         * 搜索结果ViewHolder
         */
        final class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText;
            TextView locationText;

            /**
             * The holder is its own click listener for the whole row.
             */
            SuggestionViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(SkinResources.getViewId("hc_fence_search_name_tv"));
                locationText = itemView.findViewById(SkinResources.getViewId("hc_fence_search_location_tv"));
                itemView.setOnClickListener(this);
            }

            @Override
            public final void onClick(View v) {
                // Detaching the presenter watcher keeps the picked text from being reported to it
                // as typing.
                locationEdit.removeTextChangedListener(presenter);
                final SuggestionResult.SuggestionInfo addressInfo = suggestions.get(getAdapterPosition());
                locationEdit.setText(addressInfo.key);
                rootLayout.removeView(searchResultList);
                // move cursor to end
                locationEdit.setSelection(locationEdit.getText().length());
                locationEdit.addTextChangedListener(presenter);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(locationEdit.getWindowToken(), 0);
                }
                // clear() removes every overlay, including old circles and the previous fence
                // marker, so the user marker is re-added before the new fence marker and circle.
                map.clear();
                if (centerMarker != null) {
                    map.addOverlay(centerMarker);
                }
                // If the suggestion has no point, center becomes null and no marker is drawn; the
                // address is still set, but saving stops at the location check.
                center = addressInfo.pt;
                // The stored address is city + district + key, while the field shows only the key.
                address = addressInfo.city + addressInfo.district + addressInfo.key;
                if (center != null) {
                    map.addOverlay(new MarkerOptions().position(center).icon(createMarkerIcon(userId)));
                    map.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
                    zoomToRadiusText();
                }
            }
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for the radius field, where onClick registers it; out-of-range values are rewritten to
     * the nearest limit with a toast, and the map is redrawn with the new circle.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String radiusStr = s.toString();
        // Skips partial input such as ".5", "1." or "0" so the field is not clamped while the user
        // is still typing.
        if (radiusStr.startsWith(".")
                || radiusStr.endsWith(".")
                || radiusStr.equals("0")) {
            // ignore .xx | xx. |0
        } else {
            // 只要不是数字都能捕获这个异常
            try {
                float r = Float.parseFloat(radiusStr.replace("KM", "")) * 1000;
                if (r < MIN_RADIUS_METERS) {
                    // setText runs this watcher again: "0.2KM" gives 200 m and becomes "0.3KM",
                    // whose nested pass is in range and redraws; the outer call then redraws once
                    // more.
                    radiusText.setText("0.3KM");
                    String msg = SkinResources.getFormattedString("hc_electric_fence_radius_setting_unreach_limit");
                    ToastUtil.ToastManager.getInstance().show(msg);
                } else if (r > MAX_RADIUS_METERS) {
                    radiusText.setText("3.0KM");
                    String msg = SkinResources.getFormattedString("hc_electric_fence_radius_setting_over_max");
                    ToastUtil.ToastManager.getInstance().show(msg);
                }
                // Clearing first removes the old circle before markers and the new circle are
                // drawn.
                map.clear();
                updateOverlays(presenter.userLatLng, center);
                zoomToRadiusText();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first closes the suggestion list.
        rootLayout.removeView(searchResultList);
        int id = v.getId();
        // The operation text either restores the editing panel, when isEditing is true, or adds or
        // removes a time row.
        if (id == SkinResources.getViewId("hc_fence_time_setting_operation_tv")) {
            if (isEditing) {//cancel
                defaultView.setVisibility(View.GONE);
                // The editing panel is built only when it has not been inflated yet, loading the
                // saved radius, location and time rows from the preference store.
                if (undoneSettingView == null) {
                    undoneSettingView = ((ViewStub) findViewByName("hc_fence_undone_setting_vs")).inflate();
                    suggestions = new ArrayList<>();
                    radiusText = findViewByName("hc_fence_radius_et");
                    radiusText.addTextChangedListener(this);
                    radiusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View radiusView) {
                            presenter.showRadiusPopup(radiusText);
                        }
                    });
                    ServiceLocator serviceLocator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
                    // Stored as "<radius>KM", the form that afterTextChanged, zoomToRadiusText and
                    // saveRadius parse after removing "KM".
                    radiusText.setText(serviceLocator.getPreferences().getSafeAddressRadius() + "KM");
                    locationEdit = findView(SkinResources.getViewId("hc_fence_location_et"));
                    locationEdit.setText(serviceLocator.getPreferences().getSafeAddressLocation()[2]);
                    locationEdit.setOnFocusChangeListener(this);
                    locationEdit.removeTextChangedListener(presenter);
                    locationEdit.addTextChangedListener(presenter);
                    undoneSettingView.findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv")).setOnClickListener(this);
                    timeLayout = undoneSettingView.findViewById(SkinResources.getViewId("hc_fence_time_llyt"));
                    // Editable rows: black text, "add" on the first row, "delete" on the others,
                    // and clickable time texts.
                    populateTimeRows(timeLayout, SkinResources.getColor("common_black"),
                            SkinResources.getStringId("hc_fence_add_time_set"),
                            SkinResources.getStringId("hc_fence_del_time_set"), true);
                    timePicker = new TimePickerFragment();
                }
                undoneSettingView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundDrawable(SkinResources.getDrawable("common_btn_all_green_round_selecter"));
                actionButton.setText(SkinResources.getFormattedString("hc_electric_fence_done_setting"));
                isEditing = false;
            } else {//add more time section
                if (timeLayout == null) {
                    return;
                }
                // The clicked view's parent is a row; the first row adds a new row, any other row
                // removes itself.
                if (timeLayout.getChildAt(0) == ((View) v.getParent())) {// add new time section
                    // Rows are capped at three; adding the third hides the first row's add text,
                    // and removing back to two shows it again, so the count moves 1 → 2 → 3 and
                    // back.
                    if (timeLayout.getChildCount() < 3) {
                        View view = LayoutInflater.from(getActivityContext()).inflate(SkinResources.getLayoutId("hc_electric_fence_time_item_layout"), timeLayout, false);
                        TextView opTv = view.findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv"));
                        opTv.setText(SkinResources.getStringId("hc_fence_del_time_set"));
                        opTv.setOnClickListener(this);
                        View fiTv = view.findViewById(SkinResources.getViewId("hc_fence_first_time_tv"));
                        fiTv.setOnClickListener(this);
                        View seTv = view.findViewById(SkinResources.getViewId("hc_fence_second_time_tv"));
                        seTv.setOnClickListener(this);
                        timeLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        if (timeLayout.getChildCount() == 3) {
                            timeLayout.getChildAt(0).findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv")).setVisibility(View.GONE);
                        }
                    }
                } else {
                    timeLayout.removeView(((View) v.getParent()));
                    if (timeLayout.getChildCount() == 2) {
                        timeLayout.getChildAt(0).findViewById(SkinResources.getViewId("hc_fence_time_setting_operation_tv")).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (id == SkinResources.getViewId("hc_fence_action_btn")) {
            // In editing mode, the action button asks the presenter to reset the fence.
            if (isEditing) {
                presenter.resetFence();
            } else {
                // The checks stop at the first failure with its own toast; validateTimeRanges
                // stores the times and saveRadius stores the radius as they pass, before the
                // confirm dialog.
                if (center == null) {
                    ToastUtil.showResId(SkinResources.getStringId("hc_electric_fence_time_guard_location_null"));
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showResId(SkinResources.getStringId("hc_electric_fence_not_get_addr"));
                    return;
                }
                if (!validateTimeRanges()) {//fail
                    ToastUtil.showResId(SkinResources.getStringId("hc_electric_fence_time_setting_illegal"));
                    return;
                }
                if (!saveRadius()) {
                    return;
                }

                final MaterialDialog dialog = new MaterialDialog(getActivityContext());
                dialog.setMessage(SkinResources.getStringId("hc_safe_address_setting_warn_text"));
                dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator serviceLocator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
                        PreferenceStore manager = serviceLocator.getPreferences();
                        // The location is stored only on OK, as longitude, latitude and address
                        // strings, before the presenter saves the fence.
                        manager.setSafeAddressLocation(center.longitude + "", center.latitude + "", address);
                        presenter.saveFence();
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
        } else if (id == SkinResources.getViewId("hc_fence_cancel_action_btn")) {
            // Cancel shows the default view, hides the editor and both buttons, and switches to
            // editing mode.
            defaultView.setVisibility(View.VISIBLE);
            undoneSettingView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            isEditing = true;
        } else if (id == SkinResources.getViewId("hc_fence_my_location_ibtn")) {
            // Moves to the fence center if one is set, otherwise to the user position if known,
            // and does nothing when neither exists.
            LatLng userLatLng = presenter.userLatLng;
            if (center == null) {
                if (userLatLng != null) {
                    map.animateMapStatus(MapStatusUpdateFactory.newLatLng(userLatLng));
                }
            } else {
                map.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
            }
        } else {
            if (timePicker != null) {
                TextView tv = (TextView) v;
                // Time text is "hh:mm", maybe with spaces, so "08 : 30" gives 8 and 30; text
                // without a numeric hour and minute makes parseInt throw.
                String[] str = tv.getText().toString().split(TIME_SEPARATOR);
                int h = Integer.parseInt(str[0].trim());
                int m = Integer.parseInt(str[1].trim());
                timePicker.setTarget(tv, (h), (m));
                timePicker.showIfNeeded(((AppCompatActivity) getActivityContext()).getSupportFragmentManager());
            }
        }
    }

    /**
     * With no time layout it passes without storing anything; otherwise each row's start and end
     * are parsed after removing spaces, and a start later than its end fails.
     */
    private boolean validateTimeRanges() {
        if (timeLayout != null) {
            int childCount = timeLayout.getChildCount();
            long[] timeStamp = new long[childCount * 2];
            for (int i = 0; i < childCount; i++) {
                View timeItemView = timeLayout.getChildAt(i);
                TextView firstTv = timeItemView.findViewById(SkinResources.getViewId("hc_fence_first_time_tv"));
                long start = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM,
                        firstTv.getText().toString().replaceAll(" ", ""));
                timeStamp[i * 2] = start;

                TextView secondTv = timeItemView.findViewById(SkinResources.getViewId("hc_fence_second_time_tv"));
                long end = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM,
                        secondTv.getText().toString().replaceAll(" ", ""));
                timeStamp[i * 2 + 1] = end;

                if (start > end) {
                    return false;
                }
            }

            // Pairwise overlap test: 08:00–10:00 and 09:00–11:00 fail since 8 < 11 and 10 > 9,
            // while 08:00–09:00 and 09:00–10:00 pass because 9 > 9 is false.
            for (int i = 0; i < childCount; i++) {
                for (int j = i + 1; j < childCount; j++) {
                    long si = timeStamp[i * 2];
                    long ei = timeStamp[i * 2 + 1];
                    long sj = timeStamp[j * 2];
                    long ej = timeStamp[j * 2 + 1];
                    if (si < ej) {
                        if (ei > sj) {
                            return false;
                        }
                    }
                }
            }
            ServiceLocator serviceLocator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
            PreferenceStore manager = serviceLocator.getPreferences();
            // Every start and end pair is stored in row order only after all checks pass.
            manager.setSafeAddressTime(timeStamp);
        }
        return true;
    }

    /**
     * Uses the same km-to-meter conversion; values outside 300–3000 m or unparsable text show a
     * toast and return false, and accepted values are stored back in kilometers, so 1500 m is
     * stored as 1.5.
     */
    private boolean saveRadius() {
        ServiceLocator serviceLocator;
        PreferenceStore spManager;
        try {
            float r = Float.parseFloat(radiusText.getText().toString().replace("KM", "")) * 1000;
            if (r < MIN_RADIUS_METERS) {
                ToastUtil.showResId(SkinResources.getStringId("hc_electric_fence_radius_setting_unreach_limit"));
                return false;
            } else if (r > MAX_RADIUS_METERS) {
                ToastUtil.showResId(SkinResources.getStringId("hc_electric_fence_radius_setting_over_max"));
                return false;
            } else {
                serviceLocator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
                spManager = serviceLocator.getPreferences();
                spManager.setSafeAddressRadius(r / 1000);
                return true;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showResId(SkinResources.getStringId("hc_electric_fence_radius_setting_illegal"));
            return false;
        }
    }

    /**
     * The dialog is created once and cannot be cancelled by the user; show and dismiss only act
     * when the state changes, so repeated calls do nothing extra.
     */
    public final void showSaving(boolean show) {
        if (savingDialog == null) {
            savingDialog = new ProgressDialog(getActivityContext());
            savingDialog.setMessage(SkinResources.getFormattedString("hc_electric_setting_saving"));
            savingDialog.setCancelable(false);
        }
        if (show && !savingDialog.isShowing()) {
            savingDialog.show();
        } else {
            if (!show && savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
        }
    }

    /**
     * Uses the loaded avatar when there is one; otherwise it draws a text label from the contact
     * remark, falling back to the phone number when the remark is empty or the fixed placeholder,
     * and the result goes through DrawSvgpic to become the marker bitmap.
     */
    private static BitmapDescriptor createMarkerIcon(String phone) {
        HomeModuleProvider.getInstance();
        Bitmap bitmap = AvatarManager.getInstance().loadBitmap(phone);
        BitmapDrawable drawable;
        if (bitmap == null) {
            String remark = ConnectSettingProvider.getConnectSetting(phone);
            if (TextUtils.isEmpty(remark) || "陌生号码".equals(remark)) {
                remark = phone;
            }
            // The signed-in user's own number always gets the fixed own-label, whatever remark was
            // found.
            if(phone.equals(UserAuthenticationProvider.getUserAuthentication().getPhoneNumber())){
                remark = "我";
            }
            drawable = new BitmapDrawable(DrawNumberRect.textToBitmap(remark));
        } else {
            drawable = new BitmapDrawable(bitmap);
        }

        return BitmapDescriptorFactory.fromBitmap(DrawSvgpic.drawBitmap(SdkEnvironment.getContext(),
                drawable));
    }
}
