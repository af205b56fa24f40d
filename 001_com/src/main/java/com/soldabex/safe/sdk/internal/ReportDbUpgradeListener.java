/*
 * Ties upgrade handling to the TC_PROTECT database used by the report tables. On a version change
 * it only logs the old and new versions.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.config.DbConfig;

public final class ReportDbUpgradeListener implements UpgradeListener {
    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public void onUpgrade(Database2 upgrader, int oldVersion, int newVersion) {
        LogUtils2.log("report", "db old:", Integer.valueOf(oldVersion), " new:", Integer.valueOf(newVersion));
    }
}
