/*
 * Sets up a screen for adding a location fence for a contact. The ElectricFenceBinder2 binder
 * holds search and position state, the SafeAddressAddView delegate holds the widgets and the map,
 * and onViewCreated links them. Positions for the account and the contact are seeded from
 * HeartAddressCache, and place suggestions are prepared. When no fence exists yet, the contact's
 * position is reverse geocoded. onDestroy releases the suggestion search, and onKeyDown closes an
 * open result list on back.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.ArrayList;

public class SafeAddressAddFragment extends MainFragment {

    private static final String TAG = "SafeAddressAddFragment";

    public static final String NUMBER_KEY = "number";

    /**
     * The casts of mBinder in this class assume it holds an ElectricFenceBinder2, so this return
     * type must stay in step with them.
     */
    @Override
    public DataBinder getDataBinder() {
        return new ElectricFenceBinder2();
    }

    @Override
    public String toolbarTitle() {
        return SkinResources.getFormattedString("hc_add_address", new Object[0]);
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("rq_ic_more_vert");
    }

    @Override
    public Drawable getContentViewBackground() {
        // A skinned background is returned only when the key provider matches "06"; otherwise the
        // result is null.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            return ((SafeAddressAddView) mViewDelegate).getSkin().getDrawable("common_layout_bg");
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Keeps the keyboard hidden on entry and lets the layout resize when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Bundle args = getArguments();
        // Arguments must be set. The number under NUMBER_KEY becomes both binder.phone and the
        // view's userId.
        String number = args.getString(NUMBER_KEY);

        ElectricFenceBinder2 binder = (ElectricFenceBinder2) mBinder;
        binder.addressView = (SafeAddressAddView) mViewDelegate;
        binder.phone = number;
        binder.account = UserAuthenticationProvider.getUserAuthentication().getNumber();
        // The binder receives the suggestion results, and this search object is destroyed in
        // onDestroy.
        binder.suggestionSearch = SuggestionSearch.newInstance();
        binder.suggestionSearch.setOnGetSuggestionResultListener(binder);
        binder.suggestionOption = new SuggestionSearchOption().city("\u4e2d\u56fd\u5317\u4eac");
        // Binds HeartAddressCache to the account's own file, so both lookups below read from it.
        // The account number key holds the user's own position, and the contact number key holds
        // the contact's pushed position.
        HeartAddressCache.getInstance(binder.account);
        String myAddress = HeartAddressCache.getAddress(binder.account);
        if (myAddress != null) {
            // Only the first two '%' fields are used; for example, "31.2%121.5%1000" gives
            // LatLng(31.2, 121.5). A missing entry leaves the position null.
            String[] parts = CompareAddressProvider.parseAddress(myAddress);
            double latitude = Double.parseDouble(parts[0]);
            double longitude = Double.parseDouble(parts[1]);
            binder.userLatLng = new LatLng(latitude, longitude);
        }
        ServiceRegistry.find("HeartConnect");
        String targetAddress = HeartAddressCache.getAddress(binder.phone);
        if (targetAddress != null) {
            String[] parts = CompareAddressProvider.parseAddress(targetAddress);
            double latitude = Double.parseDouble(parts[0]);
            double longitude = Double.parseDouble(parts[1]);
            binder.fenceLatLng = new LatLng(latitude, longitude);
        }
        // A reverse geocode runs only when the HeartConnect preferences report no fence and the
        // contact's position is known. Its result goes to the binder as listener.
        if (!((ServiceLocator) ServiceRegistry.find("HeartConnect")).getPreferences().fenceExists()
                && binder.fenceLatLng != null) {
            GeoCoder coder = GeoCoder.newInstance();
            coder.setOnGetGeoCodeResultListener(binder);
            coder.reverseGeoCode(new ReverseGeoCodeOption().location(binder.fenceLatLng));
        }

        SafeAddressAddView viewDelegate = (SafeAddressAddView) mViewDelegate;
        ElectricFenceBinder2 fenceBinder = (ElectricFenceBinder2) mBinder;
        viewDelegate.presenter = fenceBinder;
        viewDelegate.userId = number;
        viewDelegate.selfId = UserAuthenticationProvider.getUserAuthentication().getNumber();
        viewDelegate.actionButton = (Button) viewDelegate.findViewByName("hc_fence_action_btn");
        viewDelegate.rootLayout = (ConstraintLayout) viewDelegate.findViewByName("hc_fence_setting_root");
        viewDelegate.rootLayout.addOnLayoutChangeListener(viewDelegate);
        viewDelegate.actionButton.setOnClickListener(viewDelegate);
        viewDelegate.findViewByName("hc_fence_my_location_ibtn").setOnClickListener(viewDelegate);
        viewDelegate.settingContainer = (FrameLayout) viewDelegate.findViewByName("hc_fence_setting_container_flyt");
        viewDelegate.actionButton.setVisibility(View.VISIBLE);
        // A ViewStub can be inflated only once, so the inflated view is kept in undoneSettingView.
        viewDelegate.undoneSettingView = ((ViewStub) viewDelegate.findViewByName("hc_fence_undone_setting_vs")).inflate();
        viewDelegate.radiusText = (TextView) viewDelegate.findViewByName("hc_fence_radius_et");
        viewDelegate.locationEdit = (EditText) viewDelegate.findViewByResId(SkinResources.getId("hc_fence_location_et"));
        viewDelegate.locationEdit.setOnFocusChangeListener(viewDelegate);
        // Removing the listener before adding it keeps the binder registered only once, even if
        // this setup runs again on the same field.
        viewDelegate.locationEdit.removeTextChangedListener(fenceBinder);
        viewDelegate.locationEdit.addTextChangedListener(fenceBinder);
        viewDelegate.suggestions = new ArrayList<>();
        viewDelegate.inputMethodManager = (InputMethodManager) viewDelegate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        viewDelegate.timePicker = new TimePickerFragment();
        viewDelegate.timeLayout = (LinearLayout) viewDelegate.findViewByName("hc_fence_time_llyt");
        View timeSettingLayout = viewDelegate.findViewByName("hc_fence_first_time_setting_clyt");
        timeSettingLayout.findViewById(SkinResources.getId("hc_fence_first_time_tv")).setOnClickListener(viewDelegate);
        timeSettingLayout.findViewById(SkinResources.getId("hc_fence_second_time_tv")).setOnClickListener(viewDelegate);
        timeSettingLayout.findViewById(SkinResources.getId("hc_fence_time_setting_operation_tv")).setOnClickListener(viewDelegate);

        // The map hides the zoom buttons, shows the scale bar at (20, 20), disables the overlook
        // and rotate gestures and puts the logo at the top right.
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(true);
        options.scaleControlPosition(new Point(20, 20));
        options.overlookingGesturesEnabled(false);
        options.rotateGesturesEnabled(false);
        options.logoPosition(LogoPosition.logoPostionRightTop);
        // The map view is created in code and added to fill its container, so it exists only after
        // this method runs.
        viewDelegate.mapView = new MapView(viewDelegate.getContext(), options);
        viewDelegate.map = viewDelegate.mapView.getMap();
        FrameLayout mapContainer = (FrameLayout) viewDelegate.findViewByResId(SkinResources.getId("hc_fence_map_container_flyt"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mapContainer.addView(viewDelegate.mapView, params);
        // Center and address are copied from the binder at this point. Center stays null when no
        // contact position was cached, and updateOverlays receives both positions as they are.
        viewDelegate.center = viewDelegate.presenter.fenceLatLng;
        viewDelegate.address = viewDelegate.presenter.fenceAddress;
        viewDelegate.updateOverlays(viewDelegate.presenter.userLatLng, viewDelegate.center);
        viewDelegate.map.setOnMapLoadedCallback(viewDelegate);
        // The operation text view was given its click listener above and is hidden here.
        viewDelegate.findViewByResId(viewDelegate.getSkin().getId("hc_fence_time_setting_operation_tv")).setVisibility(View.GONE);
    }


    @Override
    protected Class<SafeAddressAddView> getViewDelegateClass() {
        return SafeAddressAddView.class;
    }


    /**
     * Builds the same binder type as getDataBinder.
     */
    private static ElectricFenceBinder2 createBinder() {
        return new ElectricFenceBinder2();
    }


    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before onViewCreated created the search. The
        // search is destroyed before the superclass teardown.
        if (mBinder != null) {
            ElectricFenceBinder2 binder = (ElectricFenceBinder2) mBinder;
            if (binder.suggestionSearch != null) {
                binder.suggestionSearch.destroy();
            }
        }

        super.onDestroy();
    }

    /**
     * Back closes the search result list when it is attached to the root layout and returns true.
     * Any other key, or back with no attached list, returns false so the caller can handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SafeAddressAddView view = (SafeAddressAddView) mViewDelegate;
            if (view.searchResultList != null && view.searchResultList.getParent() != null) {
                view.rootLayout.removeView(view.searchResultList);
                handled = true;
            }
        }

        return handled;
    }
}
