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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Set-up the app's screen tests share: the back-end stand-in the app is pointed at, a connected
 * Wi-Fi network, waiting on the main looper, a finger's tap, a request held on its way, and what
 * worker threads throw.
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

    /**
     * A server that takes each connection and answers none until the test says: a request still on
     * its way while the test leaves the screen. A held connection is later relayed to another
     * server or, on release, dropped with the rest.
     */
    public static final class HeldServer {
        private final ServerSocket socket;
        private final List<Socket> held = new CopyOnWriteArrayList<Socket>();

        public HeldServer() throws IOException {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accepting = new Thread(() -> {
                try {
                    while (true) {
                        held.add(socket.accept());
                    }
                } catch (IOException closed) {
                    // released
                }
            });
            accepting.setDaemon(true);
            accepting.start();
        }

        public String url() {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }

        public int held() {
            return held.size();
        }

        /** Relays the held connection, both ways, to the server at the url. */
        public void relay(int index, String url) throws IOException {
            URL to = new URL(url);
            Socket client = held.remove(index);
            Socket server = new Socket(to.getHost(), to.getPort());
            pump(client.getInputStream(), server.getOutputStream());
            pump(server.getInputStream(), client.getOutputStream());
        }

        private static void pump(InputStream in, OutputStream out) {
            Thread t = new Thread(() -> {
                byte[] buf = new byte[4096];
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException closed) {
                    // either side went away
                }
            });
            t.setDaemon(true);
            t.start();
        }

        /** Stops taking connections and drops the held ones unanswered. */
        public void release() throws IOException {
            socket.close();
            for (Socket s : held) {
                s.close();
            }
        }
    }

    /**
     * Collects what the app's worker threads throw uncaught while the action runs, then waits a
     * moment for threads that the action let go on.
     */
    public static List<Throwable> workerCrashes(Callable<Void> action) throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            action.call();
            Thread.sleep(1000);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }
}
