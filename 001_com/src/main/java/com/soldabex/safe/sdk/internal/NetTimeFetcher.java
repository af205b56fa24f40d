package com.soldabex.safe.sdk.internal;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * Takes the current time from a web server's Date header into the list's netTime, then lets the
 * list's time handler pass it to the adapter (which keeps its own time when the fetch failed).
 */
final class NetTimeFetcher implements Runnable {
    private final HeartConnectFragment2 layout;

    NetTimeFetcher(HeartConnectFragment2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        try {
            URLConnection uc = new URL("http://www.baidu.com").openConnection();
            uc.connect();
            layout.netTime = new Date(uc.getDate()).getTime();
        } catch (IOException e) {
            e.printStackTrace();
        }
        layout.timeHandler.sendEmptyMessage(0);
    }
}
