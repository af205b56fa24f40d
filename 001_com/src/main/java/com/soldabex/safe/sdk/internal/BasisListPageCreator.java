/*
 * Defers building the launch intent for BasisListFragment until LaunchFactory asks for it, and
 * passes the bundle captured at construction straight through as the page arguments.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.ui.activity.LaunchFactory;

public final class BasisListPageCreator implements LaunchFactory.Creator {
    final HarassSettingsManager outer;
    final Bundle args;

    public BasisListPageCreator(HarassSettingsManager outer, Bundle args) {
        this.outer = outer;
        this.args = args;
    }

    @Override
    public Intent create() {
        return LaunchFactory.create(BasisListFragment.class, args);
    }
}
