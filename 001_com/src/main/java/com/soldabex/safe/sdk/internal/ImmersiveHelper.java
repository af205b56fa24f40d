package com.soldabex.safe.sdk.internal;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Immersive (coloured) status bar support: whether the platform allows a translucent status bar,
 * and the coloured strip placed behind it on versions that cannot colour the bar themselves.
 */
public final class ImmersiveHelper {

    private ImmersiveHelper() {
    }

    /** A translucent status bar exists from KitKat on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** A view of the status bar's height filled with {@code color}. */
    public static View createImmerseView(Window window, int color) {
        View statusBarView = new View(window.getContext());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.getStatusBarHeight(window.getContext()));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }
}
