/*
 * A singleton home module named "home" that reuses AvatarManager as its badge image loader and
 * IconStatusNotifier as its navigator. Its home intent is the host app's launcher intent. It
 * reports a fixed status of type 1 and state 0 and provides no home view.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

public final class HomeModuleProvider implements HomeModule {
    private static final HomeModuleProvider INSTANCE = new HomeModuleProvider();

    private HomeModuleProvider() {
    }

    public static HomeModuleProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "home";
    }

    @Override
    public ImageLoader getHomeBadge() {
        return AvatarManager.getInstance();
    }

    @Override
    public ShortcutManager getHomeNavigator() {
        return IconStatusNotifier.getInstance();
    }

    @Override
    public Intent getHomeIntent() {
        // The home is the host app's launcher screen.
        Context context = SdkEnvironment.getContext();
        // getLaunchIntentForPackage returns null when the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Override
    public StatusFlag getStatus() {
        // A new object is built on each call, but its values never change.
        return new StatusFlag() {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public int getState() {
                return 0;
            }
        };
    }

    @Override
    public ScanStatus getHomeView() {
        return null;
    }
}
