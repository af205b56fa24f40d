package com.soldabex.safe.natives;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the guard SDK's native library, which is not in the tree: load returns without
 * reporting the HTTP key or a signature result, so the SDK stays behind its signature check.
 */
@Implements(NativeLoad.class)
public class ShadowNativeLoad {

    @Implementation
    protected static void load(Context context, int sdkVersion) {
    }
}
