/*
 * Reads a time from a server's Date header on a background thread and stores it in
 * MyLogActivity.serverTime. It then posts to refreshHandler whether or not the fetch succeeded.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

final class ServerTimeRunnable implements Runnable {
    final MyLogActivity activity;

    ServerTimeRunnable(MyLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            URL local = new URL("http://www.baidu.com");
            URLConnection connection = local.openConnection();
            connection.connect();
            // getDate returns 0 when the response has no Date header, which the handler treats
            // like a failed fetch.
            long timestamp = connection.getDate();
            activity.serverTime = new Date(timestamp).getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.refreshHandler.sendEmptyMessage(0);
    }
}
