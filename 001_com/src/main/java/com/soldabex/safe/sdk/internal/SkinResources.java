package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;

import com.soldabex.safe.theme.skin.SkinProxy;

/**
 * Looks up the current skin's resources by name.
 */
public final class SkinResources {

    private SkinResources() {
    }

    private static SkinProxy skin() {
        return ThemeManager.getSkin();
    }

    /** Id of the view named field. */
    public static int getViewId(String field) {
        return skin().getResId(field);
    }

    public static int getId(String field) {
        int id = skin().getResId(field);
        return id != 0 ? id : skin().getResourceId(SkinProxy.R2.drawable, field);
    }

    public static int getLayoutId(String field) {
        return skin().getLayoutId(field);
    }

    public static int getStringId(String field) {
        return skin().getResourceId(SkinProxy.R2.string, field);
    }

    /** Colour value of the colour named field. */
    public static int getColor(String field) {
        return skin().getColor(field);
    }

    public static Drawable getDrawable(String field) {
        return skin().getDrawable(field);
    }

    public static Drawable getDrawable(int id) {
        return skin().getResources().getDrawable(id);
    }

    public static String getFormattedString(String field, Object... formatArgs) {
        return skin().formatString(field, formatArgs);
    }
}
