package com.soldabex.safe.sdk.internal;

/**
 * Logs the laid-out width of the heart-connect list against the screen width.
 */
final class ListWidthLogger implements Runnable {
    private final HeartConnectFragment2 layout;

    ListWidthLogger(HeartConnectFragment2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        Logger2.log("jordan", "rec   " + layout.recyclerView.getWidth() + " dis  " + DensityUtil.getScreenWidth());
    }
}
