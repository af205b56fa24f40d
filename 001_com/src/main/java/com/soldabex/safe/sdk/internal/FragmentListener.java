/*
 * Callback pair that receives a support-library fragment's attach and detach events.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.app.Fragment;

/**
 * 监听Fragment生命周期回调
 */
public interface FragmentListener {
    void onAttached(Fragment fragment);

    void onDetached(Fragment fragment);
}
