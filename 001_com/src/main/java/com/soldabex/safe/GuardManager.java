/*
 * Static facade with no state of its own: setup forwards the context to GuardManagerHolder.init,
 * and get returns GuardManagerHolder.getInstance.
 */
package com.soldabex.safe;

import android.content.Context;

import com.soldabex.safe.api.IGuardManager;
import com.soldabex.safe.sdk.internal.GuardManagerHolder;

public class GuardManager {


    public static void setup(Context context) {
        GuardManagerHolder.init(context);
    }


    public static IGuardManager get() {
        return GuardManagerHolder.getInstance();
    }

}
