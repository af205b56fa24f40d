package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldabex.stub.GuardCloudServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The SDK's HTTP layer against the cloud stand-in: a request built from DeviceInfo's envelope
 * reaches the server and its answer comes back parsed on the main thread; a failed call reaches
 * the callback's error path.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardHttpTest {

    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new GuardCloudServer().start();
        HttpClient2.init(server.url());
        DeviceInfo.appId = "cn.com.wo";
        DeviceInfo.token = "t-1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static final class Result implements ResultCallback3<Object> {
        Object value;
        Throwable error;

        @Override
        public void onSuccess(Object o) {
            value = o;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && value == null && error == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void idListRequestIsAnsweredAndParsed() throws Exception {
        server.addVirus("b2", "Trojan.SmsSend", "偷发短信");
        Result result = new Result();
        SdkEntry.requestJson(JsonBodyBuilder.buildIdList(Arrays.asList("a1", "b2")), result);
        result.await();

        assertEquals(1, server.requests.size());
        JSONObject header = server.requests.get(0).getJSONObject("messageHeader");
        assertEquals(ResultCodes.CODE_118, header.getInt("uuid"));
        assertEquals("t-1", header.getString("token"));

        assertNotNull(result.value);
        // Only the listed id comes back.
        ResponseParser2.ResponseData answer = ResponseParser2.parse((JSONObject) result.value);
        assertEquals(200, answer.code);
        assertEquals(1, answer.messageBody.length());
        assertEquals("b2", answer.messageBody.getJSONObject(0).getString("id"));
    }

    @Test
    public void unreachableCloudGoesToOnError() throws Exception {
        server.stop();
        Result result = new Result();
        HttpClient2.request("{}", result, null);
        result.await();
        assertNotNull(result.error);
    }
}
