/*
 * Reads theme attribute values and reapplies them to views. The name-based readers turn an
 * attribute name into an id through ResourceIds and resolve it against the theme of ThemeManager's
 * transition controller, recycling the TypedArray before returning. findAttrValue extracts the id
 * of a "?" theme reference from a view's XML attributes, or gives -1 when there is none. The apply
 * methods resolve such an id against a given theme and set the result on the view. They do nothing
 * for a null view, a null theme or -1.
 */
package com.soldabex.safe.sdk.internal;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主题Attr
 */

public final class ThemeAttributes {
    private static int getColorFromAttr(String name) {
        int attr = ResourceIds.getAttrId(name);
        int[] attrs = new int[]{attr};
        TypedArray ta = ThemeManager.getTransitionController().getTheme().obtainStyledAttributes(attrs);
        // Black when the theme does not define the attribute.
        int color = ta.getColor(0, Color.BLACK);
        ta.recycle();
        return color;
    }

    private static int getColorOrDefault(String name, int defaultColor) {
        int attr = ResourceIds.getAttrId(name);
        int[] attrs = new int[] {attr};
        TypedArray ta = ThemeManager.getTransitionController().getTheme().obtainStyledAttributes(attrs);
        int color = ta.getColor(0, defaultColor);
        ta.recycle();
        return color;
    }

    private static Drawable getDrawableFromAttr(String name) {
        int attr = ResourceIds.getAttrId(name);
        int[] attrs = new int[]{attr};
        TypedArray ta = ThemeManager.getTransitionController().getTheme().obtainStyledAttributes(attrs);
        // Null when the attribute is unset.
        Drawable image = ta.getDrawable(0);
        ta.recycle();
        return image;
    }

    private static String getStringFromAttr(String name) {
        int attr = ResourceIds.getAttrId(name);
        int[] attrs = new int[]{attr};
        TypedArray ta = ThemeManager.getTransitionController().getTheme().obtainStyledAttributes(attrs);
        String text = ta.getString(0);
        ta.recycle();
        return text;
    }

    private static int getBackgroundAttr(AttributeSet attrs) {
        return findAttrValue(attrs, android.R.attr.background);
    }

    public static int getTextColorAttr(AttributeSet attrs) {
        return findAttrValue(attrs, android.R.attr.textColor);
    }

    public static int getTextAttr(AttributeSet attrs) {
        return findAttrValue(attrs, android.R.attr.text);
    }

    private static int findAttrValue(AttributeSet attrs, int attr) {
        // -1 is the "no theme reference" result that every apply method checks for.
        int attrValue = -1;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attr == attrs.getAttributeNameResource(i)) {
                    String value = attrs.getAttributeValue(i);
                    // Only a theme reference counts: a literal color or a "@" reference leaves -1,
                    // while "?123" yields 123. A non-numeric suffix throws NumberFormatException.
                    if (value != null && value.startsWith("?")) {
                        attrValue = Integer.valueOf(value.substring(1));
                        break;
                    }
                }
            }
        }
        return attrValue;
    }

    private static void applyBackground(View view, Resources.Theme currentTheme, int attr) {
        if (view != null && currentTheme != null && attr != -1) {
            // A one-element array puts the value at index 0. If the theme lacks the drawable, null
            // is set and the background is cleared.
            TypedArray a = currentTheme.obtainStyledAttributes(new int[] {attr});
            view.setBackgroundDrawable(a.getDrawable(0));
            a.recycle();
        }
    }

    private static void applyImage(ImageView image, Resources.Theme currentTheme, int attr) {
        if (image != null && currentTheme != null && attr != -1) {
            TypedArray a = currentTheme.obtainStyledAttributes(new int[] {attr});
            image.setImageDrawable(a.getDrawable(0));
            a.recycle();
        }
    }

    public static void applyTextColor(TextView text, Resources.Theme currentTheme, int attr) {

        if (text != null && currentTheme != null && attr != -1) {
            TypedArray a = currentTheme.obtainStyledAttributes(new int[] {attr});
            // An attribute missing from the theme gives transparent text instead of keeping the
            // previous color.
            text.setTextColor(a.getColor(0, Color.TRANSPARENT));
            a.recycle();
        }
    }

    public static void applyText(TextView text, Resources.Theme currentTheme, int attr) {

        if (text != null && currentTheme != null && attr != -1) {
            TypedArray a = currentTheme.obtainStyledAttributes(new int[] {attr});
            String value = a.getString(0);
            // Recycling before setText is fine, because the string has already been read out.
            a.recycle();

            text.setText(value);
        }
    }
}
