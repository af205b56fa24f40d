/*
 * Passes the fragment's fully qualified class name to EventTracker.setUserId on both attach and
 * detach, so the latest call names the most recent such fragment.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.app.Fragment;

public final class FragmentLifecycleLogger implements FragmentListener {

    @Override
    public final void onAttached(Fragment fragment) {
        String fragmentName = fragment.getClass().getName();
        EventTracker.setUserId(fragmentName);
    }

    @Override
    public final void onDetached(Fragment fragment) {
        String fragmentName = fragment.getClass().getName();
        EventTracker.setUserId(fragmentName);
    }

}
