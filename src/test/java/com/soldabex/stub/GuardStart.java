package com.soldabex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldabex.safe.natives.NativeLoad;
import com.soldabex.safe.sdk.internal.HttpClient2;

import java.lang.reflect.Method;

/**
 * Begins a test behind the guard SDK's native check, as the library would: the app's start
 * (MApplication's GuardManager.setup) has set the SDK up; its start task runs, the key callback
 * gets a made-up HTTP key through NativeLoad.reportAesKey (by reflection, as libes_common calls
 * it), and HttpClient2 is pointed at the guard cloud stand-in.
 */
public final class GuardStart {

    private static GuardCloudServer shared;

    private GuardStart() {
    }

    /** Begins behind the check at the given stand-in. */
    public static void begin(GuardCloudServer server) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Method report = NativeLoad.class.getDeclaredMethod("reportAesKey", String[].class);
        report.setAccessible(true);
        report.invoke(null, (Object) new String[]{"made-up-aes-key-0123456789abcdef"});
        HttpClient2.init(server.url());
    }

    /** Begins behind the check at one stand-in shared by the tests that keep no cloud state. */
    public static synchronized void begin() throws Exception {
        if (shared == null) {
            shared = new GuardCloudServer().start();
        }
        begin(shared);
    }
}
