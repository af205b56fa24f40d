/*
 * Defers building the launch intent for AddFilterFragment until LaunchFactory asks for it, and
 * passes the bundle captured at construction straight through as the page arguments.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.ui.activity.LaunchFactory;

public final class AddFilterPageCreator implements LaunchFactory.Creator {
    final HarassSettingsManager outer;
    final Bundle args;

    public AddFilterPageCreator(HarassSettingsManager outer, Bundle args) {
        this.outer = outer;
        this.args = args;
    }

    @Override
    public Intent create() {
        return LaunchFactory.create(AddFilterFragment.class, args);
    }
}
