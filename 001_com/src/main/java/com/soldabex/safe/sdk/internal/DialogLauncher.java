/*
 * Shows either a fragment through a support FragmentManager or a message dialog within a given
 * Context.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface DialogLauncher {

    void showFragment(FragmentManager supportFragmentManager);

    void showDialog(Context context, String message);
}
