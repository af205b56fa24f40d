package com.soldabex.safe.sdk.internal;

import android.app.Activity;

/**
 * Told when an activity of the app comes to the front (resumed, entered) and leaves it (paused,
 * left). A listener gives the calls it needs.
 */
public interface ActivityListener {

    default void onActivityEntered(Activity activity) {
    }

    default void onActivityLeft(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
        onActivityEntered(activity);
    }

    default void onActivityPaused(Activity activity) {
        onActivityLeft(activity);
    }
}
