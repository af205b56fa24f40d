package cn.com.wo.config;

import android.os.Environment;

/**
 * Process-wide settings and session flags of the app: channel id, request key, cache folder,
 * broadcast actions for login and logout, and the addresses of the back end and the push server.
 * <p>
 * The back end and push addresses are one setting: when {@link #serverUrl} is set, every request
 * that the app's HTTP layer opens goes to it instead of the host written in the request's URL
 * (see {@link #route(String)}), and the push client connects to {@link #pushHost}:{@link #pushPort}.
 */
public class AppConfig {

    /** Channel id sent with every request as "channel". */
    public static String appId = "wo_android";
    /** Hex AES key of the encrypted request parameters (BaseHttp). */
    public static String signKey = "3A6F2C9E81B74D05A2E6C8F1D0B39475";
    /** Folder of the shared image and the image caches; ends with a slash. */
    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/womenhu/";

    public static boolean isDebug = false;
    public static boolean logEnabled = false;
    /** The phone-guard SDK's features are skipped when true. */
    public static boolean guardDisabled = false;

    /** Broadcast sent when the user logs out. */
    public static String quiceAction = "cn.com.wo.action.QUIT";
    /** Broadcast sent when the user logs in. */
    public static String loginAction = "cn.com.wo.action.LOGIN";

    /** Session flags. isLoggedIn is the one login flag: set by the login screens and the splash's auto-login, cleared on logout. */
    public static boolean isLoggedIn = false;
    public static boolean traceLogEnabled = false;
    public static boolean homeAdLoaded = false;
    public static boolean adClicked = false;
    /** The talk-click report of an ad is sent once per run. */
    public static boolean reportTalkClicks = true;

    /**
     * Base address ("http://host:port") that replaces the scheme, host and port of every back-end
     * URL; null keeps the URLs as written.
     */
    public static String serverUrl = null;
    /** Push socket server. */
    public static String pushHost = "msgserver.example";
    public static int pushPort = 49980;

    /** Returns url with its scheme, host and port replaced by {@link #serverUrl} when that is set. */
    public static String route(String url) {
        if (serverUrl == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? serverUrl : serverUrl + url.substring(path);
    }
}
