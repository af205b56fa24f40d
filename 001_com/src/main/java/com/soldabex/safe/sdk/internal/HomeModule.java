package com.soldabex.safe.sdk.internal;

import android.content.Intent;

/**
 * Module interface of the home page.
 */
public interface HomeModule extends ModuleService {

    ScanStatus getHomeView();

    ShortcutManager getHomeNavigator();

    ImageLoader getHomeBadge();

    Intent getHomeIntent();
}
