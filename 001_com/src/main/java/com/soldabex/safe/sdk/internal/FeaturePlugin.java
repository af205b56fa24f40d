/*
 * Contract for a pluggable feature: display id, title and icon, keyed or plain initialization, and
 * start and stop.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface FeaturePlugin {
    String getId();

    CharSequence getTitle();

    Drawable getIcon();

    void initialize(Context context);

    void initializeWithKey(Context context, String key);

    void start();

    void stop();
}
