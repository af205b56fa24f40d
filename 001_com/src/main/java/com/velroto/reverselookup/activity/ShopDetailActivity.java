/*
 * Loads a shop's detail page, chosen by the "shopId" intent extra, into a WebView and turns the
 * page's callbacks into actions: the dialer, the extra-info and extra-service screens, the
 * browser, or a correction screen. onCreate fetches the WebViewFactoryApi singleton. initViews
 * then wires the WebView listener and loads the URL built from shopId, and bindClickListeners tags
 * the three clickable views for onClick. The popup that holds the correction menu is built in
 * onStart, torn down in onStop, and filled and shown in showOptionMenu. The back key closes that
 * popup before it steps back through web history.
 */
package com.velroto.reverselookup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.WebViewFactoryApi;
import com.velroto.reverselookup.adapter.DialMenuAdapter;
import com.velroto.reverselookup.util.ApiConstants;

/**
 * Shows one shop's detail page in a WebView and routes the page's callbacks (dial, extra info,
 * extra service, official site) to intents. popupWindow is created in onStart, dismissed and
 * nulled in onStop, and may be rebuilt in showOptionMenu.
 */
public class ShopDetailActivity extends Activity implements View.OnClickListener {

    protected static final String TAG = ShopDetailActivity.class.getSimpleName();
    /**
     * Shared by onStart, onStop, onKeyDown and showOptionMenu; it is null between onStop and the
     * next onStart.
     */
    PopupWindow popupWindow;
    private RelativeLayout backLayout;
    private Button correctionMenuButton;
    RelativeLayout loadingLayout;
    private WebView webView;
    WebViewFactoryApi webViewFactory;
    RelativeLayout reloadLayout;
    /**
     * Holds the detail URL after initViews, but a menu choice in showOptionMenu overwrites it with
     * a correction URL.
     */
    String detailUrl;
    /**
     * Read from the "shopId" extra in onCreate before initViews builds URLs from it; a missing
     * extra leaves it null.
     */
    String shopId;

    /**
     * Must run after setContentView and after webViewFactory is set, because it looks up views in
     * the inflated layout and calls the factory; it ends by starting the first page load.
     */
    private void initViews() {

        // All view and layout ids are looked up by name through VelrotoResourceMap, so the names
        // must match the resources shipped with the host app.
        webView = (WebView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mWebView"));
        correctionMenuButton = (Button) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_bt_correction_menu"));
        backLayout = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
        loadingLayout = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_view_loading"));
        reloadLayout = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_reload"));

        // The listener's callbacks drive the loading and reload overlays and map page actions to
        // intents; callbacks not overridden here keep the DefaultDetailWebViewListener behaviour.
        webViewFactory.initDetailWebView(webView, new WebViewFactoryApi.DefaultDetailWebViewListener() {

            @Override
            public void callPhone(String phone) {
                Log.i(TAG, "callPhone phone:" + phone);
                Intent callIntent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still has to press call.
                callIntent.setAction(Intent.ACTION_DIAL);
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Logs the message and leaves the dialog handling to the default listener;
                // onJsConfirm below does the same.
                Log.e(TAG, "onJsAlert message:" + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsConfirm message:" + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished url:" + url);
                // Together with onPageStarted this keeps the loading overlay visible only while a
                // page is loading.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted url:" + url);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the loading overlay is replaced by the reload overlay; tapping
                // it (tag 2 in onClick) hides it and reloads.
                loadingLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBranchShop(String url) {
                // Only logged; no branch-shop screen is opened.
                Log.i(TAG, "showBranchShop url:" + url);
            }

            @Override
            public void showExtraInfo(String url) {
                Log.i(TAG, "showExtraInfo url:" + url);
                // Both extra screens receive the page URL under "url"; the service screen also
                // gets the "title" extra.
                Intent intent = new Intent(getApplicationContext(), ExtraInfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void showExtraService(String url, String title) {
                Log.i(TAG, "showExtraService url:" + url + ",title:" + title);
                Intent intent = new Intent(getApplicationContext(), ExtraServiceActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }

            @Override
            public void showMapView(String address, double lat, double lng) {
                // Only logged; the address and coordinates are not used further.
                Log.i(TAG, "showMapView address:" + address + ",lat=" + lat + ",lng=" + lng);
            }

            @Override
            public void showOfficialWebsite(String url) {
                Log.i(TAG, "official website:" + url);
                // Only http and https links are opened; anything else, such as a host name with no
                // scheme, is ignored without feedback.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no app can handle the
                    // view intent; the catch turns that into a short toast instead of a crash.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), VelrotoResourceMap.getStringId(getApplicationContext(), "velroto_superyellowpage_intent_not_found"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        // The page is loaded only after the listener is attached, so the first onPageStarted
        // already shows the loading overlay.
        detailUrl = webViewFactory.getDetailWebUrl(shopId);
        webView.loadUrl(detailUrl);
    }

    /**
     * Each view's integer tag is the case onClick switches on: 1 opens the correction menu, 2
     * reloads and 3 closes the activity.
     */
    private void bindClickListeners() {
        correctionMenuButton.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        correctionMenuButton.setTag(1);
        reloadLayout.setTag(2);
        backLayout.setTag(3);
    }

    @Override
    public void onClick(View v) {

        // The tag is unboxed from Integer, so a view registered for this listener without a tag
        // would throw NullPointerException.
        switch ((Integer) v.getTag()) {
        case 1:
            showOptionMenu();
            break;

        case 2:// ReloadLayout
            reloadLayout.setVisibility(View.GONE);
            // Hiding the reload overlay first lets onPageStarted show the loading overlay for the
            // new attempt.
            webView.reload();
            break;

        case 3:// BackLayout
            finish();
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open popup, then walks back through the WebView history, and only
        // when neither applies falls through to the default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the same dial intent as the WebView's callPhone callback.
     */
    private void dialNumber(String number) {
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_DIAL);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse("tel:" + number));
        startActivity(callIntent);
    }

    /**
     * Creates the popup only if none exists, so repeated calls keep the current instance and its
     * content.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // MATCH_PARENT makes the popup cover the whole window, so its content view receives
            // all touches.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable lets the popup take key input while it is shown.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_activity_detail"));

        webViewFactory = WebViewFactoryApi.getInstance();

        shopId = getIntent().getStringExtra("shopId");
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onStart() {
        // Same setup as initPopupWindow; onStop nulls popupWindow, so it is rebuilt on each return
        // to the foreground.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the popup from staying shown while the activity is stopped;
        // nulling it makes onStart build a fresh one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onStop();
    }

    private void showOptionMenu() {
        // Inflated anew on each call, so the list and its listeners below are rebuilt every time
        // the menu opens.
        View contentView = View.inflate(getApplicationContext(), VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_option_popup_menu"), null);

        TextView tv_number = (TextView) contentView.findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_number"));
        TextView tv_loc = (TextView) contentView.findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_loc"));
        ListView listview = (ListView) contentView.findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mListView"));
        // The popup layout has number and location fields; the location is hidden and the number
        // field carries the menu title instead.
        tv_loc.setVisibility(View.GONE);
        tv_number.setText("纠错");

        // Rows come from CORRECTION_MENU_ITEMS, and their positions must match the switch in the
        // item click handler.
        listview.setAdapter(new DialMenuAdapter(getApplicationContext(), ApiConstants.CORRECTION_MENU_ITEMS));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The popup is closed before the correction screen starts.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Positions 0, 1 and 2 pass the codes 4, 5 and 6 to getCorrectionWebUrl; tapping
                // the second row, for example, builds getCorrectionWebUrl(shopId, 5, null). Any
                // other position leaves detailUrl as it was, so the current URL is passed on.
                switch (position) {
                case 0:
                    detailUrl = webViewFactory.getCorrectionWebUrl(shopId, 4, null);
                    break;
                case 1:
                    detailUrl = webViewFactory.getCorrectionWebUrl(shopId, 5, null);
                    break;
                case 2:
                    detailUrl = webViewFactory.getCorrectionWebUrl(shopId, 6, null);
                    break;
                default:
                    break;
                }
                // The chosen URL is handed over in the "url" extra.
                Intent intent = new Intent(getApplicationContext(), ShopCorrectionActivity.class);
                intent.putExtra("url", detailUrl);
                startActivity(intent);
            }
        });

        if (contentView != null) {
            // A touch that reaches the content view itself closes the popup; returning false
            // leaves the event unconsumed.
            contentView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return false;
                }
            });
        }

        // Normally popupWindow already exists from onStart; this branch only runs if it is null,
        // and it builds popupWindow on the application context rather than the activity.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getApplicationContext());
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
        }
        // The content is replaced on every call, so the same PopupWindow can be reused across
        // openings.
        popupWindow.setContentView(contentView);
        // Gravity.CENTER with zero offsets centres the full-screen popup in the window that holds
        // the button; update then applies the settings to the popup on screen.
        popupWindow.showAtLocation(correctionMenuButton, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }
}
