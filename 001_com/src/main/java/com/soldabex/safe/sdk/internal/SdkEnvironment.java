/*
 * Holds the SDK's process-wide state. init creates the one instance and keeps the application
 * context through a soft reference, and must run before getInstance or getContext give usable
 * values. start runs module startup once per initialised period and queues a background
 * compatibility migration. stop shuts the modules down and lets start run again. Settings are
 * fixed after the first non-null map.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;

/**
 * SDK Facade
 */
public final class SdkEnvironment {

	public boolean initialized;

	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public Map<String, String> settings;

	/**
	 * Only the first non-null map is kept. The stored map is an unmodifiable view, so later
	 * changes to the caller's map still show through.
	 */
	public final void setSettings(final Map<String, String> map) {
		if (null == this.settings && null != map) {
			this.settings = Collections.unmodifiableMap(map);
		}
	}

	public final String getSetting(final String key) {
		// Before settings are set this returns an empty string, but afterwards an absent key
		// yields null.
		return (this.settings != null ? this.settings.get(key) : "");
	}

	public static SoftReference<Context> appContext;

	public static Context getContext() {
		Preconditions.checkArgument(appContext != null);
		// The soft reference may be cleared under memory pressure, in which case this returns
		// null.
		return appContext.get();
	}

	public final Handler getMainHandler() {
		return mainHandler;
	}

	public static SkinProxy getSkinProxy() {
		return ThemeManager.getSkin();
	}

	private static ThemeController getConfig() {
		return ThemeManager.getTransitionController();
	}

	public final void start(final int luid) {
		if (!initialized) {
			LoaderEventFacade.notifyLoader(luid);
			LoaderFacade.activate();
			ModuleLifecycle.startModules();
			LoaderHolder.getLoader();

			TaskExecutor.getDefault().execute(new AsyncLoader() {
				@Override
				protected final Object execute() {
					// The flag key includes the version name, so the database migration runs once
					// per app version. The flag is written only after migrate returns, so a
					// migration that throws runs again on a later start.
					if (!SettingsStore.getInstance("Settings")
							.getBoolean(
									"settings_" + PackageUtils.getVersionName()
											+ "_compat", false)) {
						Database.getInstance().migrate();
						SettingsStore
								.getInstance("Settings")
								.putBoolean(
										"settings_"
												+ PackageUtils
														.getVersionName()
												+ "_compat", true);
					}
					return null;
				}
			});
			
			// The flag is set as soon as the migration is queued, not when it finishes.
			initialized = true;
		}
	}

	public final void stop() {
		if (initialized) {
			ModuleRegistry3.RegistryHolder.getInstance().stopAll();
			LoaderHolder.getLoader();
			initialized = false;
		}
	}

	public static SdkEnvironment instance;

	public static SdkEnvironment getInstance() {
		return instance;
	}

	public static void init(final Context context) {
		// Later calls are ignored, even with a different context.
		if (instance == null) {
			instance = new SdkEnvironment();
			Context app = context.getApplicationContext();
			appContext = new SoftReference<Context>(app);

			ActivityStack stack = ActivityStack.getInstance();
			if (stack.watcher == null) {
				Application application = (Application) app
						.getApplicationContext();
				ActivityStack.ActivityWatcher watcher = null;
				// The lifecycle watcher is created only from Ice Cream Sandwich on; below that
				// level no watcher is registered.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					watcher = new ActivityStack.ActivityWatcher.LifecycleCallbackWatcher(
							application, stack);
				}

				if (watcher != null) {
					watcher.register();
					stack.watcher = watcher;
				}
			}
		}
	}

	/**
	 * Starts the environment once initSdk has returned, with the start flag of StartupPolicy.
	 * initSdk marks the environment set up as it posts this task, so the flag is cleared for
	 * start() to run.
	 */
	public static final class StartupTask implements Runnable {
		private final SdkEnvironment env;

		public StartupTask(SdkEnvironment env) {
			this.env = env;
		}

		@Override
		public void run() {
			env.initialized = false;
			env.start(StartupPolicy.getMode());
		}
	}
}
