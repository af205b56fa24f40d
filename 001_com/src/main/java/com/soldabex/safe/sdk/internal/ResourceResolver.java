package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.theme.skin.SkinProxy;

/**
 * The name under which part of the SDK reaches the current skin to look up its resources.
 */
public final class ResourceResolver {

    private ResourceResolver() {
    }

    public static SkinProxy getInstance() {
        return ThemeManager.getSkin();
    }

    public static SkinProxy getSkin() {
        return ThemeManager.getSkin();
    }
}
