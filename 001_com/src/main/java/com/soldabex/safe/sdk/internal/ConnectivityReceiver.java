/*
 * Listens for connectivity broadcasts and, when the device reports a connection, uploads any
 * stored hourly statistics rows right away.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.common.utils.Network;

public final class ConnectivityReceiver extends ActionReceiver {
    @Override
    public final String[] getActions() {
        return new String[]{"android.net.conn.CONNECTIVITY_CHANGE"};
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Network.isConnected(context)) {
            StatisticsUploader.uploadPendingStatistics();
        }
    }
}
