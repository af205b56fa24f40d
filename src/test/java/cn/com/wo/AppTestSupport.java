package cn.com.wo;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.com.wo.stub.BackendServer;
import cn.com.wo.config.AppConfig;
import cn.com.wo.constants.Constants;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Set-up the app's screen tests share: the back-end stand-in the app is pointed at, a connected
 * Wi-Fi network, waiting on the main looper, and a finger's tap.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the back-end stand-in with the app's keys and points the app at it. */
    public static BackendServer backEnd() throws Exception {
        BackendServer server = new BackendServer(Constants.AES, AppConfig.signKey).start();
        AppConfig.serverUrl = server.url();
        return server;
    }

    /** Stops the stand-in; the app is pointed at nothing and logged out. */
    public static void stop(BackendServer server) {
        AppConfig.serverUrl = null;
        AppConfig.isLoggedIn = false;
        server.stop();
    }

    /** A connected Wi-Fi network, named as the app's network checks read it. */
    public static void online(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
    }

    /** Runs the main looper until the condition holds (work runs on threads that post back). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Taps where the view is drawn: a finger down and up at its centre, given to its window, so
     * whatever is drawn there (and not the view itself) takes the tap. The window must be laid out
     * (the activity built visible).
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
