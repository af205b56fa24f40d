package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * The user-perception service's feedback job: the signed-in user's report goes to the guard cloud
 * and the caller hears whether it was taken.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSkinFeedbackTest {

    private HttpServer server;
    private volatile JSONObject received;

    @Before
    public void setUp() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        // Signed in the way the guard's login leaves it; the app's start has registered the
        // sign-in module, which serves the "UserAuthentication" service from this account.
        AccountInfo.setOperatorNumber("13800000001");
        AccountInfo.setLoggedIn(true);
        ServiceRegistry.register(new UserPerceptionCallback());
        // Takes a report with a non-empty content (status 1), refuses an empty one (status 0).
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) buf.write(b, 0, n);
                    String form = buf.toString("UTF-8");
                    String json = URLDecoder.decode(form.substring(form.indexOf("jsonString=") + 11), "UTF-8");
                    received = new JSONObject(json);
                    String content = received.getJSONArray("messageBody").getJSONObject(0).optString("content");
                    JSONObject answer = new JSONObject().put("code", 200).put("messageBody",
                            new JSONArray().put(new JSONObject().put("status", content.isEmpty() ? 0 : 1)));
                    byte[] out = answer.toString().getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, out.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(out);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        HttpClient2.init("http://127.0.0.1:" + server.getAddress().getPort() + "/CommGuardSDK/Cloud/getResult");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        // The signed-in user of this test must not stay signed in for other tests.
        AccountInfo.setOperatorNumber("");
        AccountInfo.setLoggedIn(false);
    }

    private static String report(String contact, String content) throws Exception {
        final String[] result = new String[1];
        UserPerceptionProvider.getPerception().report(contact, content, new ToggleCallback() {
            @Override
            public void onStateChanged(boolean isEnabled) {
                result[0] = "state " + isEnabled;
            }

            @Override
            public void refresh() {
                result[0] = "refresh";
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void feedbackIsSentWithUserAndContactAndAnswerIsPassedOn() throws Exception {
        assertEquals("state true", report("me@example.com", "扫描太慢"));
        assertNotNull(received);
        JSONObject item = received.getJSONArray("messageBody").getJSONObject(0);
        assertEquals("扫描太慢", item.getString("content"));
        assertEquals("me@example.com", item.getString("email"));
        assertEquals("13800000001", item.getString("phone"));

        assertEquals("state false", report("me@example.com", ""));

        // With the cloud gone the caller is asked to refresh instead.
        server.stop(0);
        server = null;
        assertEquals("refresh", report("me@example.com", "again"));
    }
}
