/*
 * Declares the lookup surface of the active skin, where resources are addressed by string field
 * names rather than compiled ids. Implementers supply the abstract methods. Every default method
 * forwards to one of them, sometimes with a fixed resource type, so several spellings of a call
 * reach the same lookup. R2 supplies the type argument for getResourceId.
 */
package com.soldabex.safe.theme.skin;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>{@link SkinProxy} Skin容器</p>
 *
 */
public interface SkinProxy {

    /**
     * Each constant's toString returns its stored type string, which equals the constant's own
     * name. This lets the value stand in wherever a resource type name such as "drawable" is
     * expected.
     */
    enum R2 {
        layout("layout"),
        id("id"),
        array("array"),
        attr("attr"),
        color("color"),
        drawable("drawable"),
        style("style"),
        styleable("styleable"),
        string("string"),
        dimen("dimen"),
        menu("menu"),
        mipmap("mipmap"),
        raw("raw"),
        anim("anim");

        String type;

        R2(String type) {
            this.type = type;
        }

        /**
         * Final, so no constant body can override toString and change the type name it reports.
         */
        @Override
        public final String toString() {
            return type;
        }
    }

    /**
     * This is the general lookup. Defaults such as getLayout, getDimen and getString(R2, String)
     * build on it with a type chosen by the caller or fixed by the default.
     */
    int getResourceId(R2 type, String name);

    int getResId(String field);

    TypedArray obtainTypedArray(int id, String field);

    TypedArray obtainAttributes2(AttributeSet set, String field);

    TypedArray obtainStyledAttributes2(AttributeSet set, String field, int defStyleAttr, int defStyleRes);

    LayoutInflater getLayoutInflater();

    View inflateView(int id);

    View inflateView(int id, ViewGroup root);

    String formatString(String field, Object... formatArgs);

    int[] getIntArray2(String field);

    String[] getStringArray2(String field);

    CharSequence[] getTextArray2(String field);

    View findView(String field);

    int getLayoutResId(String field);

    int getColorValue(String field);

    String getPackageName();

    String getString(int id);

    String getString(int id, Object... formatArgs);

    String getStringByName(String field);

    Drawable getDrawable(String field);

    Drawable getMipmap(String field);

    float getDimension2(String field);

    int getColor(String field);

    int getAnimId(String field);

    int getLayoutId(String field);

    int getStyleId(String field);

    Resources getResources();

    // The names below are the ones the SDK's callers use; each resolves through the lookups above.

    default int getIdentifier(R2 type, String field) {
        return getResourceId(type, field);
    }

    /**
     * getId, getIdRes and getViewId all forward to getResId, so they always return the same value
     * for the same field.
     */
    default int getId(String field) {
        return getResId(field);
    }

    default int getIdRes(String field) {
        return getResId(field);
    }

    default int getViewId(String field) {
        return getResId(field);
    }

    /**
     * getLayout and getLayoutRes go through getResourceId with R2.layout, not through getLayoutId
     * or getLayoutResId. An implementation whose layout methods differ from getResourceId can
     * therefore answer these names differently.
     */
    default int getLayout(String field) {
        return getResourceId(R2.layout, field);
    }

    default int getLayoutRes(String field) {
        return getResourceId(R2.layout, field);
    }

    default View inflate(int id) {
        return inflateView(id);
    }

    default LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    default String getString(String field) {
        return getStringByName(field);
    }

    default String getString(String field, Object... formatArgs) {
        return formatString(field, formatArgs);
    }

    default String getString(R2 type, String field) {
        // Resolves the id first and then reads the text from getResources(). An id that names no
        // string resource makes Resources.getString throw Resources.NotFoundException.
        return getResources().getString(getResourceId(type, field));
    }

    /**
     * getFormattedString, getStringFormatted, format and getString(String, Object...) all pass
     * straight through to formatString.
     */
    default String getFormattedString(String field, Object... formatArgs) {
        return formatString(field, formatArgs);
    }

    default String getStringFormatted(String field, Object... formatArgs) {
        return formatString(field, formatArgs);
    }

    default String format(String field, Object... formatArgs) {
        return formatString(field, formatArgs);
    }

    default String[] getStringArray(String field) {
        return getStringArray2(field);
    }

    default Drawable getDrawableByName(String field) {
        return getDrawable(field);
    }

    /** A dimension in whole pixels. */
    default int getDimen(String field) {
        // getDimensionPixelSize rounds the dimension to whole pixels, for example 10.4px becomes
        // 10. getDimension2 returns the unrounded float instead.
        return getResources().getDimensionPixelSize(getResourceId(R2.dimen, field));
    }

    /**
     * Despite its name, this returns the int pixel size from getDimen, not the float from
     * getDimension2.
     */
    default int getDimension(String field) {
        return getDimen(field);
    }

    /** The index of an attribute in its styleable array (a field such as "View_attr" of R.styleable). */
    default int getStyleableIndex(String field) {
        // getStyleableIndex and getStyleable(String) both forward to getStyleId.
        return getStyleId(field);
    }

    default int getStyleable(String field) {
        return getStyleId(field);
    }

    default TypedArray getStyleable(AttributeSet set, String field) {
        // Both TypedArray defaults call obtainAttributes2, which takes no defStyleAttr or
        // defStyleRes. The caller owns the returned TypedArray and must recycle it.
        return obtainAttributes2(set, field);
    }

    default TypedArray obtainStyledAttributes(AttributeSet set, String field) {
        return obtainAttributes2(set, field);
    }
}
