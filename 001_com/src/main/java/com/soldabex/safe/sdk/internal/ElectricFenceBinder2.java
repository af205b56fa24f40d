/*
 * Runs the screen for adding an electric fence. init loads the user's and the fence's last stored
 * coordinates, then reverse-geocodes the fence point into the location field when the HeartConnect
 * preferences report no fence. As the location text changes, it asks SuggestionSearch for place
 * suggestions, with at most one request outstanding: input typed while a request is pending is
 * stored in the shared option and sent when the reply arrives. saveFence and resetFence send JSON
 * requests through SdkEntry and report the result by toast. resetFence finishes the host activity
 * on success. init must run before any text or search callback, because it creates
 * suggestionSearch and suggestionOption.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.soldabex.safe.theme.skin.SkinProxy;

public final class ElectricFenceBinder2 implements TextWatcher, OnGetGeoCoderResultListener, OnGetSuggestionResultListener,
        DataBinder {

    private static final String TAG = "ElectricFenceBinder";

    private static float defaultAccuracy() {
        return 0;
    }

    public SafeAddressAddView addressView;
    public SuggestionSearch suggestionSearch;
    /**
     * The last text the watcher acted on; a callback carrying the same text sends no new request.
     */
    private String lastKeyword;
    private float accuracy;
    public String account;
    public String phone;
    /**
     * Stays null when the cache holds no address for the account; fenceLatLng likewise for the
     * phone, and reverseGeocodeFence then does nothing.
     */
    public LatLng userLatLng = null;
    public LatLng fenceLatLng = null;
    public String fenceAddress = null;
    private boolean searchDone = true;   //上次查询请求是否结束
    private boolean searchAgain = false; //查询结束，是否需要再做一次查询（用户在等待上次查询返回那段时间，改变了输入）
    /**
     * A single option object shared by the first request and the retry; its keyword is overwritten
     * in place as input changes.
     */
    public SuggestionSearchOption suggestionOption;

    public ElectricFenceBinder2() {}


    /**
     * Order matters: the listener is registered before any request, and loadLocations must fill
     * fenceLatLng before reverseGeocodeFence reads it.
     */
    public final void init(SafeAddressAddView addressView, String phone) {
        this.addressView = addressView;
        this.phone = phone;
        this.account = UserAuthenticationProvider.getUserAuthentication().getUserId();

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        // Every suggestion request is scoped to this fixed city string.
        suggestionOption = new SuggestionSearchOption().city("中国北京");

        this.loadLocations();

        reverseGeocodeFence();
    }

    /**
     * Fills a popup with the skin's radius strings; picking one writes that string into radiusView
     * as is.
     */
    public final void showRadiusPopup(final TextView radiusView) {
        SkinProxy skin = ThemeManager.getSkin();
        String[] radiusOptions = skin.getStringArray2("hc_electric_fence_radius");
        final ArrayList radiusList = new ArrayList(Arrays.asList(radiusOptions));

        ListPopupHelper.createPopupForWrapContent(radiusView, radiusList);
        ListPopupHelper.showListPopup(radiusView, radiusList, new ListPopupHelper.OnItemClickListener() {
            @Override
            public final void onItemClick(Object obj) {
                String selectedText = (String) obj;
                radiusView.setText(selectedText);
            }
        }, -2);
    }

    /**
     * parseAddress is expected to put latitude at index 0 and longitude at index 1;
     * Double.parseDouble throws on a non-numeric part, and the exception propagates out of init.
     */
    private void loadLocations() {
        // 加载用户最新位置
        {
            HeartAddressCache.getInstance(account);
            String lastLocation = HeartAddressCache.getAddress(account);
            if (lastLocation != null) {
                String[] latLng = CompareAddressProvider.parseAddress(lastLocation);
                double lat = Double.parseDouble(latLng[0]);
                double lng = Double.parseDouble(latLng[1]);
                this.userLatLng = new LatLng(lat,lng);
            }
        }
        // 加载电子围栏
        {
            ServiceRegistry.find("HeartConnect");
            // The fence point is read from the same cache as the user's location, but keyed by the
            // followed phone instead of the account.
            String safeAreaLocation = HeartAddressCache.getAddress(this.phone);
            if (safeAreaLocation != null) {
                String[] fenceLoc = CompareAddressProvider.parseAddress(safeAreaLocation);
                double latitude = Double.parseDouble(fenceLoc[0]);
                double longitude = Double.parseDouble(fenceLoc[1]);
                this.fenceLatLng = new LatLng(latitude, longitude);
            }
        }
    }

    public final LatLng getUserLatLng() { return userLatLng; }

    public final LatLng getFenceLatLng() { return fenceLatLng; }

    public final String getFenceAddress() { return fenceAddress; }

    /**
     * The reply arrives asynchronously in onGetReverseGeoCodeResult; forward geocode replies are
     * ignored.
     */
    private void reverseGeocodeFence() {
        ServiceLocator heartConnectService = ((ServiceLocator) ServiceRegistry.find("HeartConnect"));
        PreferenceStore preferences = heartConnectService.getPreferences();
        if (!preferences.fenceExists() && fenceLatLng != null) {
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(fenceLatLng);
            geoCoder.reverseGeoCode(option);
        }
    }

    @Override // OnGetGeoCoderResultListener
    public final void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override // OnGetGeoCoderResultListener
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or an empty address leaves the field and view.address unchanged.
        if (reverseGeoCodeResult != null) {
            this.fenceAddress = reverseGeoCodeResult.getAddress();
            SafeAddressAddView view = this.addressView;
            String address = this.fenceAddress;
            // The field is looked up on first use and cached on the view.
            if (view.locationEdit == null) {
                view.locationEdit = (EditText) view.findView("hc_fence_location_et");
            }
            if (!TextUtils.isEmpty(address)) {
                // 填入地址时暂时移除监听，避免触发搜索
                view.locationEdit.removeTextChangedListener(this);
                view.locationEdit.setText(address);
                // Puts the cursor after the filled-in text.
                view.locationEdit.setSelection(address.length());
                view.locationEdit.addTextChangedListener(this);
                view.address = address;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        Logger2.debug(TAG, "afterTextChanged() called with: s = [" + s + "] -- last = " + lastKeyword + " -- searchDone = " + searchDone + " -- searchAgain = " + searchAgain);
        addressView.center = null;//用户输入了，center就不可用了
        String key = s.toString();
        if (searchDone) {//获取了上次查询的反馈，才能处理新的输入
            if (TextUtils.isEmpty(key)) {
                lastKeyword = key;
                // Empty input hides the list without sending any request.
                addressView.showSuggestions((List)null);
                setSearchState(true, false);
            } else if (!key.equals(lastKeyword)) {
                lastKeyword = key;
                setSearchState(false, false);//开始搜索，同时本次输入还未返回搜索结果，不能开始新的搜索
                // keyword() modifies the same option object, so the pending keyword set in the else
                // branch below is the one sent on the retry.
                suggestionOption = suggestionOption.keyword(key);
                suggestionSearch.requestSuggestion(suggestionOption);
            }
        } else {//上次查询尚未返回
            if (TextUtils.isEmpty(s)) {//输入为空，不需要再处理
                lastKeyword = key;
                addressView.showSuggestions((List)null);
                setSearchState(true, false);
            } else if (!key.equals(lastKeyword)) { //记下关键词，等上次查询返回后再查询
                lastKeyword = key;
                // Only records the keyword in the option; onGetSuggestionResult sends it later.
                suggestionOption.keyword(key);
                setSearchState(false, true);
            }
        }
    }

    /**
     * Both flags are always set together, so no caller can leave a stale searchAgain behind.
     */
    private void setSearchState(boolean done, boolean again) {
        this.searchDone = done;
        this.searchAgain = again;
    }

    @Override // OnGetSuggestionResultListener
    public final void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A reply that arrives when no request is pending, such as after the field was cleared, is
        // ignored entirely.
        if (!searchDone) {
            searchDone = true;
            List<SuggestionResult.SuggestionInfo> suggestionList = suggestionResult.getAllSuggestions();
            if (suggestionList != null && suggestionList.size() > 0) {
                // Walks backward so that removing an entry doesn't shift the entries still to be
                // checked. For [A, B without pt, C], it keeps C, removes B and keeps A, giving [A,
                // C].
                for (int idx = suggestionList.size() - 1; idx >= 0; --idx) {
                    SuggestionResult.SuggestionInfo suggestionInfo = suggestionList.get(idx);
                    if (suggestionInfo.pt == null) {//没有经纬度，可用性较差，剔除列表
                        suggestionList.remove(idx);
                    }
                }
                addressView.showSuggestions(suggestionList);
            } else {
                addressView.showSuggestions((List) null);
            }
            if (searchAgain) {//上次查询进行过程中又更新了输入，需要再进行一次查询。
                setSearchState(false, false);//开始搜索，同时本次输入还未返回搜索结果，不能开始新的搜索
                // Sends the option whose keyword was last set while the earlier request was
                // pending, and clears searchAgain so that only one retry runs.
                suggestionSearch.requestSuggestion(suggestionOption);
            }
        }
    }

    public final void release() {
        // The null check covers release being called before init.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    /**
     * The payload carries only the phone. Codes -200, -400 and -600 map to 2, 1 and 3, and every
     * other code maps to 0; for example, -400 gives 1 and the duplicate-location toast.
     */
    public final void saveFence() {
        SdkEntry.requestJson(DeviceInfo.buildPayload(new RequestBuilder.SafeAddressAddPayload(this.phone)), new RequestCallback() {
                    @Override
                    public final void onSuccess(Object obj) {
                        JSONObject responseJson = (JSONObject) obj;
                        ResponseParser2.ResponseData data = ResponseParser2.parse(responseJson);
                        int result = data.code == -200 ? 2
                                : data.code == -400 ? 1
                                : data.code == -600 ? 3 : 0;
                        String toastText = result == 0 ? "添加成功"
                                : result == 1 ? "不能添加相同位置"
                                : result == 2 ? "对方已设置报平安地点"
                                : result == 3 ? "报平安地点添加失败！数量已达到上限" : "";
                        ToastUtil.ToastManager.getInstance().show(toastText);
                        String event = "add over " + responseJson.toString();
                        Logger2.info(event);
                    }

                    @Override
                    public final void onError(Throwable error) {
                        // A transport error is only logged; the user sees no toast.
                        Log.d(TAG, "onFailure: " + error.getMessage());
                    }
                });
    }

    public final void resetFence() {
        // The spinner shown here is hidden by SaveCallback on every reply and error path.
        addressView.showSaving(true);

        // Sends a fence-off request for the phone.
        String requestJson = RequestBuilder.buildFenceOffRequest(phone);

        SaveCallback saveCallback = new SaveCallback();

        // request
        SdkEntry.requestJson(requestJson, saveCallback);
    }

    /**
     * An inner class, so it reaches the binder's addressView.
     */
    public final class SaveCallback implements RequestCallback {
        @Override
        public final void onSuccess(Object response) {
            JSONObject responseJson = (JSONObject) response;
            ResponseParser2.ResponseData data = ResponseParser2.parse(responseJson);

            // Only ResultCodes.CODE_200 closes the screen; any other code goes to onError(null),
            // which ignores its argument, so a rejected reply and a transport error show the same
            // toast.
            if (data.code == ResultCodes.CODE_200) {
                addressView.showSaving(false);
                addressView.getHostActivity().finish();
            } else {
                onError(null);
            }
        }

        @Override
        public final void onError(Throwable error) {
            addressView.showSaving(false);
            String formatted = SkinResources.getFormattedString("hc_electric_setting_save_failed", new Object[0]);
            ToastUtil.ToastManager.getInstance().show(formatted);
        }
    }

    /**
     * Returns the array from the HeartConnect preferences' getFenceTimes, looking up the service
     * on each call.
     */
    public static long[] getFenceIds() {
        ServiceLocator heartConnectService = ((ServiceLocator) ServiceRegistry.find("HeartConnect"));
        return heartConnectService.getPreferences().getFenceTimes();
    }
}
