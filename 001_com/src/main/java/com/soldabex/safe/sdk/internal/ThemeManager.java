/*
 * Holds the app's current skin and hands it out, loading it lazily from the skin saved in the
 * "theme" preferences. setup must run before anything that needs the context, because getContext
 * throws until then. Skins are cached per package name behind soft references. Switching a skin
 * replaces the current one under a lock and then tells every registered observer. A transition
 * controller is created on demand, and transition calls do nothing until it exists.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class ThemeManager {
	private static ThemeManager INSTANCE = new ThemeManager();
	private static SkinProxy currentSkin;
	private WeakReference<Context> contextRef;
	public String rPackage;
    public String styleName;
	private static ThemeControllerImpl transitionAnimator;
	/**
	 * Keyed by skin package name. The soft values may be cleared under memory pressure, in which
	 * case loadSkin builds the skin again.
	 */
	private static Map<String, SoftReference<SkinProxy>> skinCache = new HashMap<>();

	private static final Object lock = new Object();

	private ThemeManager() {

	}

	public static void setup(Context context, @NonNull String rPackage, @NonNull String styleName){
		INSTANCE.init(context, rPackage, styleName);
	}

    public static ThemeManager getInstance() {
		return INSTANCE;
	}

	public static void addObserver(ThemeObserver observer) {
		ObserverRegistry.getInstance().addObserver(observer);
	}

    public static void removeObserver(ThemeObserver observer) {
		ObserverRegistry.getInstance().removeObserver(observer);
	}

	public static SkinProxy getSkin() {
		synchronized (lock) {
            // The first call reads the saved path and package name. If both are null, it loads the
            // default skin, keyed by the app's own package name.
            if (currentSkin == null) {
                currentSkin = loadSkin(getInstance().getContext().getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).getString("file_path", null),
                        getInstance().getContext().getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).getString("package_name", null));
            }
            return currentSkin;
        }
	}

	/**
	 * Behaves like loading with no saved skin, so it shares the cache entry keyed by the app's own
	 * package name.
	 */
	public static SkinProxy getDefaultSkin() {
		return loadSkin(null, null);
	}

	/**
	 * Switches to a new skin and notifies the observers.
	 * Called by {@link SkinStorage#saveSkin(String, String)}.
	 */
	static void switchSkin(String skinFilePath, String skinPackageName) {
		synchronized (lock) {
			// Observers run while the lock is held. A getSkin call from the same thread inside
			// onSkinChanged re-enters the lock and already sees the new skin.
			currentSkin = loadSkin(skinFilePath, skinPackageName);

			// notify observers of the new skin
			ObserverRegistry.getInstance().notifySkinChanged();
		}
	}

    public static ThemeController getTransitionController() {
		synchronized (lock) {
			if (transitionAnimator == null) {
				transitionAnimator = new ThemeControllerImpl();
			}
			return transitionAnimator;
		}
	}

	static void startTransition(ThemeStyle style) {
		// Does nothing until getTransitionController has created the controller.
		if (transitionAnimator != null) {
			transitionAnimator.applyStyle(style);
		}
	}

	private static void animateSwitch(Activity activity, ThemeStyle style) {
		if (transitionAnimator != null) {
			transitionAnimator.transitionTo(activity, style);
		}
	}

	private static SkinProxy loadSkin(String skinPath, String skinPkgName) {
		String skinKey;
		// A null or empty package name falls back to the app's own package name, so null and ""
		// both key the default skin.
		if (skinPkgName == null || skinPkgName.length() == 0) {
			skinKey = getInstance().getContext().getPackageName();
		} else {
			skinKey = skinPkgName;
		}

		//check cache
		SoftReference<SkinProxy> cacheRef = skinCache.get(skinKey);
		// A missing entry and a cleared soft reference both fall through to creating a fresh skin,
		// which then replaces the entry.
		if (cacheRef != null) {
			SkinProxy cached = cacheRef.get();
			if (cached != null) {
				return cached;
			}
		}

		SkinProxy skin = SkinContextWrapper.create(getInstance().getContext(), skinPath, skinKey);
		skinCache.put(skinKey, new SoftReference<>(skin));
		return skin;
	}

	private void init(final Context context, @NonNull final String rPackage, @NonNull final String styleName) {
		this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.rPackage = rPackage;
		this.styleName = styleName;
	}

	public final Context getContext() {
        if (null == contextRef) {
            throw new RuntimeException("MultiTheme must be call setup!");
        }
		return contextRef.get();
	}

    public final String getRPackage() {
        return rPackage;
    }

    public final String getStyleName() {
        return styleName;
    }
}
