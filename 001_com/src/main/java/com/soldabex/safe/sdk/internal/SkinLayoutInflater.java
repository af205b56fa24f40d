/*
 * Inflates layouts by resolving bare tag names against a fixed list of framework packages, and
 * only then hands off to the default LayoutInflater lookup.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 皮肤加载inflater
 */
final class SkinLayoutInflater extends LayoutInflater {
    SkinLayoutInflater(Context context) {
        super(context);
    }

    private SkinLayoutInflater(LayoutInflater layoutInflater, Context newContext) {
        super(layoutInflater, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Overridden so that inflaters cloned for another context keep this class and its view
        // lookup.
        return new SkinLayoutInflater(this, newContext);
    }

    private static final String[] WIDGET_PACKAGES = new String[]{
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        // Prefixes are tried in order. A ClassNotFoundException just moves on to the next prefix,
        // and the first view created wins.
        for (String widgetPackage : WIDGET_PACKAGES) {
            try {
                view = createView(name, widgetPackage, attrs);
                if (null != view) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached only when no prefix produced a view; the base class then tries its own default
        // "android.view." prefix.
        return super.onCreateView(name, attrs);
    }
}
