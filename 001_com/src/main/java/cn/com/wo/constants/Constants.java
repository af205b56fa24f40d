package cn.com.wo.constants;

import android.os.Environment;

/**
 * Constants and process-wide flags of the older screens and of the push and request code.
 */
public class Constants {

    /** Channel id sent with every request as "channel". */
    public static final String chanString = "wo_android";
    /** Hex AES key of the request and response bodies (DataWLL). */
    public static final String AES = "5B1E9D3C7A2F48E6B0C4D8A1F3E5927C";
    /** Folder of the shared image; ends with a slash. */
    public static final String WO_PATH = Environment.getExternalStorageDirectory().getPath() + "/womenhu/";
    /** Page of the data-usage query; channel, phone number and token are appended. */
    public static final String LiuLiang_LINK = "http://m.portal.example/flow/query.html?from=app";
    /** Broadcast sent when a push message has been stored. */
    public static final String PUSH_ACTION = "cn.com.wo.action.PUSH";
    /** One day in milliseconds. */
    public static final long INT_DAY = 24L * 60 * 60 * 1000;

    public static boolean ISLOGIN = false;
    /** True until the home screen has run its first-start work. */
    public static boolean ISFIRST = true;
}
