package com.soldabex.safe.sdk.internal;

/**
 * Logs the laid-out width of the heart-connect list against the screen width.
 */
final class FragmentRefer2 implements Runnable {
    private final HeartConnectFragment2 layout;

    FragmentRefer2(HeartConnectFragment2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        Logger2.log("jordan", "rec   " + layout.recyclerView.getWidth() + " dis  " + DensityUtil.getScreenWidth());
    }
}
