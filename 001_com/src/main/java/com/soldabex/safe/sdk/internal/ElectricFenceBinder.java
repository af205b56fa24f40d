/*
 * Backs the screen that sets a safety fence around a followed member. It loads the fence centre,
 * address, radius and time list from stored preferences or the cached member address, fills the
 * address by reverse geocoding, and offers address suggestions as the user types. In editing mode
 * all values come from the member's stored fence string and no suggestion search is created.
 * Otherwise init sets up the search first, then loads data and, when no fence exists yet,
 * reverse-geocodes the starting centre. afterTextChanged and onGetSuggestionResult share
 * searchDone, searchAgain and lastKeyword, so at most one suggestion request is in flight and the
 * newest keyword is sent when it returns.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.soldabex.safe.ui.ListPopupHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class ElectricFenceBinder implements TextWatcher, OnGetGeoCoderResultListener, OnGetSuggestionResultListener, DataBinder {

    private static final String TAG = "ElectricFenceBinder";

    /**
     * Target of every result this binder produces; it must be set by init before any callback
     * arrives.
     */
    public FenceSettingView settingView;
    /**
     * Parsed from the address cached under cacheKey, and only in non-editing mode; it stays null
     * otherwise or when nothing is cached.
     */
    public LatLng originalLocation = null;
    /**
     * Fence centre; it stays null when neither a stored fence nor a cached member address is
     * found.
     */
    public LatLng location = null;
    public String address = null;
    public String heartId;
    public boolean editing;
    public String cacheKey;
    /**
     * Last text that was acted on; the same text typed again sends no new request.
     */
    private String lastKeyword;
    /**
     * True while no suggestion request is outstanding; it starts true so the first keyword is sent
     * at once.
     */
    private boolean searchDone = true;
    /**
     * Set when the text changes while a request is outstanding, so the reply handler sends the
     * latest keyword next.
     */
    private boolean searchAgain;
    public SuggestionSearch suggestionSearch;
    /**
     * Filled only in editing mode; getRadius reports 0 otherwise.
     */
    private float radius;
    public SuggestionSearchOption suggestionOption;
    public ServiceLocator heartConnectService = (ServiceLocator) ServiceRegistry.find("HeartConnect");


    /**
     * Order matters in the non-editing branch: cacheKey must be set before loadFenceData reads the
     * cache under it. The search must exist before the text watcher fires.
     */
    public void init(FenceSettingView settingView, String heartId, boolean editing) {
        this.settingView = settingView;
        this.heartId = heartId;
        this.editing = editing;
        // In editing mode suggestionSearch and suggestionOption stay null.
        if (editing) {
            loadFenceData();
        } else {
            cacheKey = heartConnectService.getPreferences().getUserId();
            suggestionSearch = SuggestionSearch.newInstance();
            suggestionSearch.setOnGetSuggestionResultListener(this);
            // Suggestions are searched within this fixed city string; afterTextChanged only swaps
            // the keyword on this option.
            suggestionOption = new SuggestionSearchOption().city("中国北京");
            loadFenceData();
            // The address is looked up only when no fence is saved yet and a centre was found. The
            // answer arrives asynchronously in onGetReverseGeoCodeResult.
            if (!heartConnectService.getPreferences().fenceExists() && null != location) {
                GeoCoder mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(this);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location));
            }
        }
    }

    /**
     * The first item toggles with the current state: "关闭安全圈" (turn off) when the fence is enabled,
     * "开启安全圈" (turn on) when it is not. The second item is the reset entry. The listener gets the
     * same list and flag to tell which action was picked.
     */
    public void showFenceMenu(View view) {
        List list = new ArrayList();
        boolean fence_power = heartConnectService.getPreferences().isFenceEnabled();
        if (fence_power) {
            list.add(0, "关闭安全圈");
        } else {
            list.add(0, "开启安全圈");
        }
        list.add(1, "重置安全圈");
        ListPopupHelper.createPopupForWrapContent(view, list);
        ListPopupHelper.showListPopup(view, list, new FenceMenuItemListener(this, list, fence_power), -2);
    }

    /**
     * Options come from a skin string array. The picked text is copied into radiusView unchanged,
     * and the radius field is not updated here.
     */
    public void showRadiusPopup(final TextView radiusView) {
        String[] radiusItems = ThemeManager.getSkin().getStringArray2("hc_electric_fence_radius");
        ArrayList radiusList = new ArrayList(Arrays.asList(radiusItems));
        ListPopupHelper.createPopupForWrapContent(radiusView, radiusList);
        ListPopupHelper.showListPopup(radiusView, radiusList, new ListPopupHelper.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String radiusText) {
                radiusView.setText(radiusText);
            }
        }, -2);
    }

    public void loadFenceData() {
        if (editing) {
            String setting = heartConnectService.getPreferences().getMemberFence(heartId);
            // The stored fence string is comma-separated as longitude, latitude, address, radius,
            // then times. For example, "120.5,30.2,Home,500" gives LatLng(30.2, 120.5), address
            // "Home" and radius 500.
            String[] parts = setting.split(",");
            location = new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
            address = parts[2];
            radius = Float.parseFloat(parts[3]);
        } else {
            HeartAddressCache.getInstance(cacheKey);
            String addressCache = HeartAddressCache.getAddress(cacheKey);
            if (addressCache != null) {
                // parseAddress yields latitude first and longitude second, the opposite order to
                // the fence string.
                String[] result = CompareAddressProvider.parseAddress(addressCache);
                double latitude = Double.parseDouble(result[0]);
                double longitude = Double.parseDouble(result[1]);
                originalLocation = new LatLng(latitude, longitude);
            }

            // A saved fence overrides the member's cached address for the centre. Without a saved
            // fence, address stays null until reverse geocoding fills it.
            if (heartConnectService.getPreferences().fenceExists()) {
                String[] fence_result = heartConnectService.getPreferences().getFenceLocation();
                // getFenceLocation follows the stored-string order, so index 1 is latitude and
                // index 0 is longitude.
                location = new LatLng(Double.parseDouble(fence_result[1]), Double.parseDouble(fence_result[0]));
                address = fence_result[2];
            } else {
                String heartAddress = HeartAddressCache.getAddress(heartId);
                if (heartAddress != null) {
                    String[] parts = CompareAddressProvider.parseAddress(heartAddress);
                    double latitude = Double.parseDouble(parts[0]);
                    double longitude = Double.parseDouble(parts[1]);
                    location = new LatLng(latitude, longitude);
                }
            }
        }

    }

    public LatLng getOriginalLocation() {
        return originalLocation;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public float getRadius() {
        return editing ? radius : 0.0F;
    }

    /**
     * Same condition as the lookup in init: it runs only without a saved fence and with a known
     * centre, and the reply comes back through onGetReverseGeoCodeResult.
     */
    private void reverseGeocode() {
        if (!heartConnectService.getPreferences().fenceExists() && location != null) {
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location));
        }
    }

    /**
     * Only reverse lookups are started in this class, so forward results need no handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result is ignored. The address field takes whatever the result holds, but the
        // edit text changes only when that address is non-empty.
        if (reverseGeoCodeResult != null) {
            address = reverseGeoCodeResult.getAddress();
            FenceSettingView view = settingView;
            String text = address;
            // The edit text is found by name the first time it is needed.
            if (view.locationEditText == null) {
                view.locationEditText = (EditText) view.findViewByName("hc_fence_location_et");
            }
            if (!TextUtils.isEmpty(text)) {
                // Detach the watcher so filling in the address does not start a new search
                view.locationEditText.removeTextChangedListener(this);
                view.locationEditText.setText(text);
                // Places the cursor after the filled-in address.
                view.locationEditText.setSelection(text.length());
                view.locationEditText.addTextChangedListener(this);
                view.address = text;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger2.e(TAG, "afterTextChanged() called with: s = [" + s + "]" +
                " -- last = " + lastKeyword +
                " -- searchDone = " + searchDone +
                " -- searchAgain = " + searchAgain);

        // Any edit clears the centre picked earlier on the view.
        settingView.center = null;

        final String content = s.toString();
        if (searchDone) {
            // Clearing the text hides the list and marks searching done, even while a request is
            // pending; onGetSuggestionResult then drops that pending reply.
            if (TextUtils.isEmpty(content)) {
                lastKeyword = content;
                settingView.showSuggestions((List<SuggestionResult.SuggestionInfo>) null);
                setSearchState(true, false);
            } else if (!content.equals(lastKeyword)) {
                lastKeyword = content;
                setSearchState(false, false);
                suggestionOption = suggestionOption.keyword(content);
                suggestionSearch.requestSuggestion(suggestionOption);
            }
        } else {
            if (TextUtils.isEmpty(s)) {
                lastKeyword = content;
                settingView.showSuggestions((List<SuggestionResult.SuggestionInfo>) null);
                setSearchState(true, false);
            } else if (!content.equals(lastKeyword)) {
                lastKeyword = content;
                // No request is sent here; the keyword waits on the option until the outstanding
                // reply triggers it.
                suggestionOption.keyword(content);
                setSearchState(false, true);
            }
        }
    }

    private void setSearchState(boolean done, boolean again) {
        this.searchDone = done;
        this.searchAgain = again;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        Logger2.debug(TAG, "onGetSuggestionResult: searchDone = " + searchDone + " -- searchAgain = " + searchAgain);

        // Replies that arrive once searching was marked done, for instance after the text was
        // cleared, are dropped.
        if (!searchDone) {
            searchDone = true;
            List<SuggestionResult.SuggestionInfo> suggestions = suggestionResult.getAllSuggestions();
            if (suggestions != null && suggestions.size() > 0) {
                // Walks backwards so removing an entry does not skip the next one; entries with no
                // coordinate pt are removed.
                for (int i = suggestions.size() - 1; i >= 0; i--) {
                    SuggestionResult.SuggestionInfo info = suggestions.get(i);
                    if (info.pt == null) {
                        suggestions.remove(i);
                    }
                }
                settingView.showSuggestions(suggestions);
            } else {
                settingView.showSuggestions((List<SuggestionResult.SuggestionInfo>) null);
            }

            // Sends the keyword queued while the previous request was pending, and marks a request
            // as outstanding again.
            if (searchAgain) {
                setSearchState(false, false);
                suggestionSearch.requestSuggestion(suggestionOption);
            }
        }
    }

    /**
     * The null check covers editing mode, where no search was created.
     */
    public void destroySearch() {
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    /**
     * Shows the saving dialog; SaveWithFlagCallback hides it, then finishes the screen or shows a
     * toast.
     */
    public void saveFence(boolean status) {
        settingView.showSavingDialog(true);
        String params = DeviceInfo.toRequest(new FencePowerRequest(heartId, status));
        SaveWithFlagCallback callback = new SaveWithFlagCallback(status);
        SdkEntry.requestJson(params, callback);
    }

    public void resetFence() {
        settingView.showSavingDialog(true);
        // Sends the fence-off request for this member through the same save flow as saveFence.
        String params = RequestBuilder.buildFenceOffRequest(heartId);
        SaveCallback callback = new SaveCallback();
        SdkEntry.requestJson(params, callback);
    }

    /**
     * In editing mode the time values are the fields after the fourth. For example,
     * "120.5,30.2,Home,500,1000,2000" gives count 2 and {1000, 2000}, and exactly four fields give
     * an empty array.
     */
    public long[] getFenceArray() {
        long[] fences;
        if (editing) {
            String setting = heartConnectService.getPreferences().getMemberFence(heartId);
            String[] parts = setting.split(",");
            int count = parts.length - 4;
            fences = new long[count];
            if (count > 0) {
                for (int index = 0; index < count; ++index) {
                    fences[index] = Long.parseLong(parts[index + 4]);
                }
            }
        } else {
            fences = heartConnectService.getPreferences().getFenceTimes();
        }

        return fences;
    }

    /**
     * Success requires the parsed code to equal ResultCodes.SUCCESS. It then hides the dialog and
     * finishes the activity that hosts settingView; any other code goes to onError(null), which
     * does not read its argument.
     */
    class SaveCallback implements ResultCallback3<JSONObject> {
        @Override
        public void onSuccess(JSONObject result) {
            if (ResponseParser2.parse(result).code == ResultCodes.SUCCESS) {
                settingView.showSavingDialog(false);
                Activity activity = (Activity) settingView.getContext();
                activity.finish();
            } else {
                onError(null);
            }
        }

        @Override
        public void onError(Throwable t) {
            settingView.showSavingDialog(false);
            String msg = ResourceUtil.getFormattedString("hc_electric_setting_save_failed");
            ToastUtil.ToastManager.getInstance().show(msg);
        }
    }

    /**
     * Carries the requested on/off status; its error handling defers entirely to SaveCallback.
     */
    final class SaveWithFlagCallback extends SaveCallback {

        private boolean flag;

        public SaveWithFlagCallback(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
        }
    }
}
