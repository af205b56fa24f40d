/*
 * Forwards activity lifecycle events to EventTracker: entering an activity sets its local class
 * name as the user id, and leaving passes that name as the scene when a perception exists.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;

public final class ActivityTracker implements ActivityListener {
    @Override
    public final void onActivityEntered(Activity activity) {
        EventTracker.setUserId(activity.getLocalClassName());
    }

    @Override
    public final void onActivityLeft(Activity activity) {
        String className = activity.getLocalClassName();
        UserPerception userPerception = EventTracker.getPerception();
        if (userPerception != null) {
            userPerception.setScene(className);
        }
    }
}
