package com.soldabex.safe.sdk.internal;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the heart-connect list until its load has finished.
 */
final class LoadingTouchBlocker implements View.OnTouchListener {
    private final HeartConnectFragment2 layout;

    LoadingTouchBlocker(HeartConnectFragment2 layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !layout.loadFinished;
    }
}
