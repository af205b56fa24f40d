/*
 * Tracks which ThemeStyleEntry is active and applies it to one Theme taken from ThemeManager's
 * context. The choice is persisted by display name under "style" in the "theme" SharedPreferences.
 * The saved style is loaded lazily on the first getCurrentStyle. applyStyle applies and saves the
 * style, then asks every live ThemeObserver in ObserverRegistry to reset. transitionTo wraps
 * applyStyle in a fade from a screenshot of the activity.
 */
package com.soldabex.safe.sdk.internal;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.theme.style.ThemeStyleEntry;

import java.lang.ref.WeakReference;

/**
 * 主题实现
 */

public final class ThemeControllerImpl implements ThemeController {
    /**
     * Read at construction, so ThemeManager must already hold a context when this class is
     * instantiated.
     */
    private Resources.Theme theme = ThemeManager.getInstance().getContext().getTheme();

    // 当前的样式
    private ThemeStyle currentStyle;

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }

    @Override
    public ThemeStyle[] getStyles() {
        return ThemeStyleEntry.values();
    }

    // 加载保存的样式
    private static ThemeStyle loadSavedStyle() {

        SharedPreferences prefs = ThemeManager.getInstance().getContext().getSharedPreferences("theme", Context.MODE_PRIVATE);
        // The saved value is the style's localized name string. A missing key, or a name that
        // matches no entry (for instance after a locale change), falls back to DEFAULT.
        String name = prefs.getString("style", null);
        ThemeStyle style = null;

        if (name != null) {
            for (ThemeStyleEntry item : ThemeStyleEntry.values()) {
                String itemName = ThemeManager.getInstance().getContext().getString(item.getNameResId());
                if (name.equals(itemName)) {
                    style = item;
                    break;
                }
            }

            if (style == null) {
                style = ThemeStyleEntry.DEFAULT;
            }
        } else {
            style = ThemeStyleEntry.DEFAULT;
        }

        return style;
    }

    @Override
    public ThemeStyle getCurrentStyle() {
        // While no style is set, the first call loads and applies the saved one; later calls
        // return the cached value.
        if (currentStyle == null) {
            currentStyle = loadSavedStyle();
            theme.applyStyle(currentStyle.getStyle(), true);
        }
        return currentStyle;
    }

    public void applyStyle(ThemeStyle style) {
        if (style == null) {
            return;
        }
        // The argument is swapped for the equal entry; if none matches, currentStyle keeps its
        // previous value.
        for (ThemeStyleEntry item : ThemeStyleEntry.values()) {
            if (style.equals(item)) {
                currentStyle = item;
                break;
            }
        }
        theme.applyStyle(currentStyle.getStyle(), true);
        saveStyle();

        // 通知皮肤刷新
        ObserverRegistry registry = ObserverRegistry.InstanceHolder.getInstance();
        WeakReference[] references;
        // The observer list is copied under the registry lock and notified after the lock is
        // released, so onReset callbacks run without holding it.
        synchronized (registry) {
            references = new WeakReference[registry.observers.size()];
            registry.observers.toArray(references);
        }
        for (WeakReference reference : references) {
            ThemeObserver observer = (ThemeObserver) reference.get();
            // Observers that have been garbage collected leave cleared references, which are
            // skipped.
            if (observer != null) {
                observer.onReset();
            }
        }
    }

    // 保存主题
    private void saveStyle() {
        SharedPreferences prefs = ThemeManager.getInstance().getContext().getSharedPreferences("theme", Context.MODE_PRIVATE);
        prefs.edit().putString("style", ThemeManager.getInstance().getContext().getString(currentStyle.getNameResId())).apply();
    }


    public void transitionTo(Activity activity, final ThemeStyle style) {
        // 先获取当前activity的截图，模式为内存
        // get the top level view
        final View decorView = activity.getWindow().getDecorView();
        // enable drawing cache for it
        decorView.setDrawingCacheEnabled(true);
        // create a half-size bitmap of the screenshot
        final Bitmap bm = Bitmap.createScaledBitmap(decorView.getDrawingCache(), decorView.getWidth()/2,
                decorView.getHeight()/2, true);

        // The scaled bitmap is separate from the drawing cache, so the cache can be dropped right
        // away.
        decorView.setDrawingCacheEnabled(false);   // clear drawing cache immediately

        // once bitmap is loaded, create a view to hold it
        final View overlay = new View(activity);
        // The full-screen overlay stretches the half-size bitmap: a 1080x1920 window gives a
        // 540x960 bitmap drawn back at 1080x1920.
        overlay.setBackgroundDrawable(new BitmapDrawable(bm));
        ((ViewGroup) decorView).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The overlay fades to transparent over 380 ms. The style is applied as the fade starts,
        // so the restyled views show through as the old screenshot fades.
        overlay.animate().alpha(0).setDuration(380).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 替换样式
                applyStyle(style);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) decorView).removeView(overlay);
                bm.recycle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bm.recycle();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }
}
