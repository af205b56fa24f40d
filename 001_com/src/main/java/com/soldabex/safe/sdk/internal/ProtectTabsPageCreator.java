/*
 * Builds the launch intent for ProtectTabsFragment on demand and forwards the bundle captured at
 * construction as its arguments. HarassSettingsManager.openPage uses it when page 1134 is
 * requested with a non-null bundle.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.ui.activity.LaunchFactory;

public final class ProtectTabsPageCreator implements LaunchFactory.Creator {
    final HarassSettingsManager outer;
    final Bundle args;

    public ProtectTabsPageCreator(HarassSettingsManager outer, Bundle args) {
        this.outer = outer;
        this.args = args;
    }

    @Override
    public Intent create() {
        HomeLocator.getHomeModule().getHomeNavigator();
        HomeLocator.getHomeModule().getHomeNavigator();
        HomeLocator.getHomeModule().getHomeNavigator();
        return LaunchFactory.create(ProtectTabsFragment.class, args);
    }
}
