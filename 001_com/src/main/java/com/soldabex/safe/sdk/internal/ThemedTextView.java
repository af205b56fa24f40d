/*
 * Text view that records the "?" theme references used for textColor and text in its XML
 * attributes. On applyTheme it re-resolves both against the given theme, color first. An attribute
 * without such a reference stays -1 and is left unchanged.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class ThemedTextView extends AppCompatTextView implements Themeable {

    // 保存颜色的value
    private int textColorAttr = -1;

    // 保存text的value
    private int textAttr = -1;

    /**
     * Constructors must be public for XML inflation, because the inflater looks them up by
     * reflection.
     */
    public ThemedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A null attrs yields -1 for both fields.
        textColorAttr = ThemeAttributes.getTextColorAttr(attrs);
        textAttr = ThemeAttributes.getTextAttr(attrs);
    }

    @Override
    public void applyTheme(Resources.Theme newTheme) {
        ThemeAttributes.applyTextColor(this, newTheme, textColorAttr);
        ThemeAttributes.applyText(this, newTheme, textAttr);
    }
}
