package com.soldabex.safe.theme.skin;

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
     * The resource type names used for lookups. Each constant carries its lowercase name as a
     * string.
     */
    enum ResourceType {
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

        ResourceType(String type) {
            this.type = type;
        }

        /**
         * toString returns the stored type string rather than the default enum name. Callers that
         * build resource lookups from toString depend on this.
         */
        @Override
        public final String toString() {
            return type;
        }
    }

    /**
     * Resolves a resource id from its type and its entry name.
     */
    int getResourceId(ResourceType type, String name);

    int getResId(String field);

    TypedArray obtainTypedArray(int id, String field);

    /**
     * The "2" methods take a field name where the platform methods take an int id or styleable
     * array. The proxy resolves the name first.
     */
    TypedArray obtainAttributes2(AttributeSet set, String field);

    /**
     * Same as obtainAttributes2, but also applies a default style attribute and a default style
     * resource.
     */
    TypedArray obtainStyledAttributes2(AttributeSet set, String field, int defStyleAttr, int defStyleRes);

    LayoutInflater getLayoutInflater();

    View inflateView(int id);

    View inflateView(int id, ViewGroup root);

    String formatString(String field, Object... formatArgs);

    int[] getIntArray2(String field);

    String[] getStringArray2(String field);

    CharSequence[] getTextArray2(String field);

    View findView(String field);

    int getDimenId(String field);

    int getMenuId(String field);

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
}
