package cn.com.wo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder used by the push, update and flow code: the application context and the ids
 * of the downloads the app has started.
 */
public class WLLApp {

    private static WLLApp instance;
    private final List<Long> downloadIds = new ArrayList<Long>();

    private WLLApp() {
    }

    public static synchronized WLLApp getInstance() {
        if (instance == null) {
            instance = new WLLApp();
        }
        return instance;
    }

    public Context getContext() {
        return MApplication.getAppContext();
    }

    public void addDownloadId(long id) {
        synchronized (downloadIds) {
            downloadIds.add(id);
        }
    }
}
