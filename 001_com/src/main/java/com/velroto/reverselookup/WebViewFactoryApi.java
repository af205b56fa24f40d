/*
 * Sets up the WebViews that show the lookup service's pages and turns their events into calls on
 * listener interfaces that the host screen implements. Each init method first applies the shared
 * settings in initWebView. It then installs a WebViewClient, which forwards page start, finish and
 * error and decides in shouldOverrideUrlLoading what a clicked link does, plus a WebChromeClient
 * for titles. The correction, extra and extra-info pages never let a link load in place. The
 * detail page routes tel:, geo: and the service's own URLs to listener callbacks and loads only
 * links no rule claims. The URL builders add apiKey, appName and uid from ApiConstants as query
 * parameters, and the single instance holds no state of its own.
 */
package com.velroto.reverselookup;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.CipherUtil;
import com.velroto.reverselookup.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewFactoryApi {

    /**
     * Log tag, also used by the nested JavaScript interface class.
     */
    static final String TAG = WebViewFactoryApi.class.getSimpleName();

    /**
     * Matches any URL containing /webapp/; the detail page uses it to spot the recharge and
     * parcel-query pages.
     */
    private static final String EXPRESS_QUERY_REGEX = "[\\s\\S]*?/webapp/[\\s\\S]*?";

    /**
     * Captures the text between the first pair of title tags, across line breaks; getWebTitle
     * compiles it case-insensitively.
     */
    private static final String TITLE_REGEX = "<title>([\\s\\S]*?)</title>";
    /**
     * Used with String.matches, so the whole URL must be tel: followed by non-whitespace; the lazy
     * quantifier makes no difference under a full match, and the same holds for geo: below.
     */
    private static final String PHONE_REGEX = "tel:[\\S]*?";
    private static final String MAP_REGEX = "geo:[\\S]*?";
    /**
     * Extra-info links carry their payload after c=, which getUrlExtraInfo decrypts.
     */
    private static final String MORE_INFO_REGEX = "http://\\w*?\\.callinfo\\.example/page\\?c=([\\s\\S]*?)";
    private static final String WAP_MAP = "http://\\w*?\\.callinfo\\.example/wapmap.php([\\s\\S]*?)";
    private static final String HOTLINE_DETAIL_REGEX = "http://\\w*?\\.callinfo\\.example/detail/([\\s\\S]*?)";
    /**
     * Matches any page on the service's host, including the three more specific patterns above, so
     * the detail page tests it only after them.
     */
    private static final String DHB_WEBSITE_REGEX = "http://\\w*?\\.callinfo\\.example([\\s\\S]*?)";


    // interface for extra service page
    public interface ExtraWebViewListener {
        /**
         * Called when the page's JavaScript calls back.exit(), through CustomJavaScriptInterface.
         */
        void exit();

        /**
         * Receives the WebView's title unchanged.
         */
        void onReceivedTitle(String webTitle);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    /**
     * Extra service page listener: the page's exit call comes as onBackPress; the title and the
     * page's JS dialogs are left to the page.
     */
    public static abstract class DefaultExtraWebViewListener implements ExtraWebViewListener {
        /**
         * Implemented by the screen to close itself; exit forwards here.
         */
        public abstract void onBackPress();

        @Override
        public void exit() {
            onBackPress();
        }

        @Override
        public void onReceivedTitle(String webTitle) {
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return false;
        }
    }

    // interface for correction web page
    public interface CorrectionWebViewListener {
        void exit();

        void onReceivedTitle(String webTitle);

        /**
         * The correction callbacks carry no WebView or error details; initCorrectionWebView drops
         * them.
         */
        void onPageStarted();

        void onPageFinished(String url);

        void onReceivedError();
    }

    // interface for detailed information
    public interface DetailWebViewListener {

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode,
                             String description, String failingUrl);

        /**
         * Receives the geo: link's coordinates, with the decoded q= text as name; see
         * initDetailWebView.
         */
        void showMapView(String name, double lat, double lon);

        /**
         * Receives only the part of a tel: link after the colon.
         */
        void callPhone(String phoneNumber);

        void showExtraInfo(String url);

        void showOfficialWebsite(String url);

        /**
         * 显示号码详情
         */
        void showBranchShop(String hotlineUrl);

        /**
         * 显示额外服务，如地图、话费充值、快递查询
         */
        void showExtraService(String url, String serviceName);
    }

    /**
     * Detail page listener; the page's JS dialogs are left to the page.
     */
    public static abstract class DefaultDetailWebViewListener implements DetailWebViewListener {
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return false;
        }
    }

    public interface ExtraInfoWebViewListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void callPhone(String phoneNumber);
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first initialized, which happens
     * on the first getInstance call. Class initialization runs once under the JVM's lock, so no
     * explicit synchronization is needed.
     */
    private static class SingletonHolder {
        private static final WebViewFactoryApi INSTANCE = new WebViewFactoryApi();
    }

    /**
     * Package-private, so code outside this package gets the object only through getInstance.
     */
    WebViewFactoryApi() {
    }

    /**
     * 获取webViewClient单例 线程安全
     */
    public static WebViewFactoryApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shared setup that every init method runs first: JavaScript, DOM storage and database storage
     * on, the default cache mode, and the app cache rooted at ApiConstants.cacheDirPath.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        // 启用JS脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // 设置缓存目录
        LogUtil.i(TAG, "cacheDirPath=" + ApiConstants.cacheDirPath);
        webView.getSettings().setAppCachePath(ApiConstants.cacheDirPath);
        // 开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
    }

    /**
     * 修正信息Url地址拼接
     *
     * @param type             1修正商铺名称，2修正经营内容，3修正私有电话，4其他指错，5修正固定电话，6功能意见
     */
    public String getCorrectionWebUrl(String shopId, int type,
                                      String categoryTypeName) {
        // Stays null for any type outside 1 to 8, so callers must handle a null URL. Types 2 and 3
        // add t with categoryTypeName, types 2 and 4 open the same page, type 7 has no shopid and
        // type 8 sends only apikey.
        String url = null;

        StringBuffer buffer = new StringBuffer();

        switch (type) {
            case 1:
                buffer.append("?shopid=").append(shopId);
                buffer.append("&apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-name".concat(buffer.toString());
                break;
            case 2:
                buffer.append("?shopid=").append(shopId);
                buffer.append("&apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&t=").append(categoryTypeName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-others".concat(buffer.toString());
                break;
            case 3:
                buffer.append("?shopid=").append(shopId);
                buffer.append("&apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&t=").append(categoryTypeName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-private".concat(buffer.toString());
                break;
            case 4:
                buffer.append("?shopid=").append(shopId);
                buffer.append("&apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-others".concat(buffer.toString());
                break;
            case 5:
                buffer.append("?shopid=").append(shopId);
                buffer.append("&apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-tels".concat(buffer.toString());
                break;
            case 6:
                buffer.append("?shopid=").append(shopId);
                buffer.append("&apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-feedback".concat(buffer.toString());
                break;
            case 7:
                buffer.append("?apikey=").append(ApiConstants.apiKey);
                buffer.append("&app=").append(ApiConstants.appName);
                buffer.append("&uid=").append(ApiConstants.uid);
                url = "http://m.callinfo.example/correction-add".concat(buffer.toString());
                break;
            case 8:
                buffer.append("?apikey=").append(ApiConstants.apiKey);
                url = "http://m.callinfo.example/contact".concat(buffer.toString());
                break;
            default:
                break;
        }
        LogUtil.i(TAG, "H5_SHOP_API:" + url + "***type=" + type);
        return url;
    }

    /**
     * 详情页Url地址拼接
     */
    public String getDetailWebUrl(String shopId) {
        // An empty or null apiKey is only logged; the URL is still built and carries apikey=null
        // or an empty apikey.
        if (ApiConstants.apiKey == null || "".equals(ApiConstants.apiKey)) {
            Log.e(TAG, "apiKey is null,please check your apiKey");
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("apikey=").append(ApiConstants.apiKey);
        buffer.append("&app=").append(ApiConstants.appName);
        buffer.append("&uid=").append(ApiConstants.uid);
        // shopId is appended to the detail path without encoding, so it must already be URL-safe.
        // Example: shopId 42 gives the path ending 42 followed by ?apikey=…&app=…&uid=….
        return "http://m.callinfo.example/detail/".concat(shopId).concat("?").concat(buffer.toString());
    }


    /**
     * 获取解密后的extra信息
     */
    public String getUrlExtraInfo(String url) {
        // Takes everything after the first c=. If the URL has no c=, indexOf gives -1 and the text
        // from the second character onward is decrypted instead.
        String encrypted = url.substring(url.indexOf("c=") + 2);
        return CipherUtil.decrypt(encrypted);
    }

    /**
     * 从一段html代码片段中获取title
     */
    public String getWebTitle(String html) {
        String title = null;
        // Compiled on every call. The loop breaks at once, so only the first match is used, and
        // null means no title tag was found. Example: <TITLE>Shop</TITLE> gives Shop.
        Pattern p = Pattern.compile(TITLE_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(html);
        while (m.find()) {
            title = m.group(1);
            break;
        }

        return title;
    }

    /**
     * 修正信息H5界面调用方法
     */
    public WebView initCorrectionWebView(WebView webView,
                                         final CorrectionWebViewListener listener) {
        initWebView(webView);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "onPageStarted");
                listener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "onPageFinished");

                listener.onPageFinished(url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError");
                listener.onReceivedError();
            }

            // Returning true cancels every navigation the page starts, so links inside the
            // correction page never load; only URLs the host passes to loadUrl are shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "intercept url:" + url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                String webTitle = null;

                // The title is parsed out of the URL only when the whole current URL is itself a
                // title element; otherwise the WebView's title passes through.
                if (view.getUrl().matches(TITLE_REGEX)) {// 拦截title
                    LogUtil.e(TAG, "onReceivedTitle url:" + view.getUrl());
                    webTitle = getWebTitle(view.getUrl());
                } else {
                    webTitle = title;
                }
                listener.onReceivedTitle(webTitle);
            }
        });
        return webView;
    }

    /**
     * 详情页WebView
     */
    public WebView initDetailWebView(WebView webView, final DetailWebViewListener listener) {
        initWebView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "onPageStarted");
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "onPageFinished");
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError");
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Rules are tried in order and the first match wins. Every branch returns true, so the
            // WebView never follows a link by itself, and only the final branch loads one in
            // place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "intercept url:" + url);
                if (url.matches(PHONE_REGEX)) {
                    // Example: tel:12345 gives 12345.
                    String tel = url.split(":")[1];
                    LogUtil.i(TAG, "PHONE" + tel);
                    listener.callPhone(tel);
                } else if (url.matches(MAP_REGEX)) {
                    // Example: geo:30.5,114.3?q=Main%20St gives point 30.5,114.3 and address Main
                    // St; without ?q= the point runs to the end of the URL and address is empty.
                    int queryIndex = url.indexOf("?q=");
                    if (queryIndex < 0) {
                        queryIndex = url.length();
                    }
                    String point = url.substring(url.indexOf(":") + 1,
                            queryIndex);
                    String address = queryIndex < url.length() ? url.substring(queryIndex + 3) : "";
                    try {
                        address = URLDecoder.decode(address, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    LogUtil.i(TAG, "MAP point:" + point + ",address:" + address);

                    // An empty point skips the callback. A non-empty point must be two
                    // comma-separated numbers, or parseDouble or the split index throws.
                    if (point != null && point.length() > 0) {
                        String[] split = point.split(",");
                        double lat = Double.parseDouble(split[0]);
                        double lon = Double.parseDouble(split[1]);
                        listener.showMapView(address, lat, lon);
                    }
                } else if (url.matches(WAP_MAP)) {
                    LogUtil.i(TAG, "WAP_MAP");
                    listener.showExtraService(url, "地图");
                } else if (url.matches(MORE_INFO_REGEX)) {
                    LogUtil.i(TAG, "MORE_INFO");
                    listener.showExtraInfo(url);
                } else if (url.matches(EXPRESS_QUERY_REGEX)) {
                    LogUtil.i(TAG, "EXTRASERVICE");
                    String extraServiceName = "";
                    if (url != null && url.contains("webapp/recharge")) {
                        extraServiceName = "话费充值";
                    } else if (url != null && url.contains("webapp/kuaidi")) {
                        extraServiceName = "快递单号查询";
                    }
                    listener.showExtraService(url, extraServiceName);
                } else if (url.matches(HOTLINE_DETAIL_REGEX)) {
                    LogUtil.i(TAG, "HOTLINE_DETAIL");
                    listener.showBranchShop(url);
                } else if (!url.matches(DHB_WEBSITE_REGEX) && url.startsWith("http")) {
                    LogUtil.i(TAG, "OFFICIAL_WEBSITE");
                    listener.showOfficialWebsite(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Empty override, so the detail page's title never reaches the listener.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        return webView;
    }

    /**
     * 扩展页面
     */
    @SuppressLint("JavascriptInterface")
    public WebView initExtraWebView(WebView webView, final ExtraWebViewListener listener) {
        initWebView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "onPageStarted");
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "onPageFinished");
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError");
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            // All link navigation is cancelled; the page reaches the host only through the
            // JavaScript object named back.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "intercept url:" + url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onReceivedTitle(title);
            }
        });

        // 设置javascript接口
        webView.addJavascriptInterface(
                new CustomJavaScriptInterface(listener), "back");

        return webView;
    }

    /**
     * js接口实现类
     */
    private static class CustomJavaScriptInterface {

        /**
         * Listener the page reaches through the object registered as back. A JavaScript call to
         * back.exit() runs exit here, which becomes onBackPress for a DefaultExtraWebViewListener.
         */
        private ExtraWebViewListener listener;

        public CustomJavaScriptInterface(ExtraWebViewListener listener) {
            this.listener = listener;
        }

        /**
         * js关闭页面接口
         */
        @JavascriptInterface
        public void exit() {
            // JavaScript interface methods run on a WebView background thread, not the UI thread,
            // so the listener must switch threads before touching views.
            listener.exit();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void open(String url) {
            LogUtil.i(TAG, "url=" + url);

        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void openQueryRecharge(String tel, String url, String id) {
            LogUtil.i(TAG, "url=" + url);

        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void openRecharge(String url) {
            LogUtil.i(TAG, "url=" + url);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void sharePick(String url) {
            LogUtil.i(TAG, "url=" + url);
        }
    }

    /**
     * 额外信息页面WebView
     */
    public WebView initExtraInfoWebView(WebView webView, final ExtraInfoWebViewListener listener) {
        initWebView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "onPageStarted");
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "onPageFinished");
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError");
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "intercept url:" + url);
                // Only tel: links reach the listener. Every other link is swallowed without
                // loading, since true is returned in all cases.
                if (url.matches(PHONE_REGEX)) {
                    String tel = url.split(":")[1];
                    LogUtil.i(TAG, "PHONE" + tel);
                    listener.callPhone(tel);
                }
                return true;
            }
        });

        return webView;
    }
}
