package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.theme.skin.SkinProxy;

/**
 * The name under which part of the SDK reaches the current skin.
 */
public final class SkinProxyHolder {

    private SkinProxyHolder() {
    }

    public static SkinProxy getProxy() {
        return ThemeManager.getSkin();
    }
}
