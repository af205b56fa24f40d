/*
 * Resolves resources by name through the skin returned by ThemeManager.getSkin(), so layouts, ids,
 * strings, drawables and colors follow whichever skin that call returns. Each method fetches the
 * skin again and forwards one call to it; getSkinProxy returns that same object.
 */
package com.soldabex.safe.sdk.internal;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldabex.safe.theme.skin.SkinProxy;

public final class ResourceUtil {

    private static SkinProxy getSkinProxy() {
        return ThemeManager.getSkin();
    }

    public static int getLayoutId(String name) {
        return ThemeManager.getSkin().getLayoutResId(name);
    }

    public static int getViewId(String name) {
        return ThemeManager.getSkin().getResId(name);
    }

    private static int getArrayId(String name) {
        // Array, string, drawable, dimen and menu lookups all go through getResourceId and differ
        // only in the SkinProxy.R2 type constant passed first.
        return ThemeManager.getSkin().getResourceId(SkinProxy.R2.array, name);
    }

    public static int getStringId(String name) {
        return ThemeManager.getSkin().getResourceId(SkinProxy.R2.string, name);
    }

    /**
     * The skin's formatString fills args into the named string resource; this method adds nothing
     * of its own.
     */
    public static String getFormattedString(String resName, Object...args) {
        return ThemeManager.getSkin().formatString(resName, args);
    }

    private static int getDrawableId(String name) {
        return ThemeManager.getSkin().getResourceId(SkinProxy.R2.drawable, name);
    }

    private static int getDimenId(String name) {
        return ThemeManager.getSkin().getResourceId(SkinProxy.R2.dimen, name);
    }

    private static int getMenuId(String name) {
        return ThemeManager.getSkin().getResourceId(SkinProxy.R2.menu, name);
    }

    /**
     * Forwards to the skin's getStyleId, not to getResId as getViewId does.
     */
    public static int getIdRes(String name) {
        return ThemeManager.getSkin().getStyleId(name);
    }

    public static TypedArray obtainStyledAttributes(AttributeSet attrs, String attrName) {
        return ThemeManager.getSkin().obtainAttributes2(attrs, attrName);
    }

    public static Drawable getDrawable(String name) {
        return ThemeManager.getSkin().getDrawable(name);

    }

    public static int getColor(String name) {
        return ThemeManager.getSkin().getColorValue(name);
    }
}
