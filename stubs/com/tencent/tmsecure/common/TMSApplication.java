// Stand-in for Tencent tmsecure's TMSApplication, which no registry serves: holds the application
// context that the tmsecure utilities read. The host sets it with setApplicationContext.
package com.tencent.tmsecure.common;

import android.content.Context;

public class TMSApplication {
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicaionContext() {
        return applicationContext;
    }
}
