package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.module.tcprotect.callfilter.cloud.CallScanEntity;
import com.soldabex.safe.sdk.internal.AccountInfo;
import com.soldabex.safe.sdk.internal.ActionCallback;
import com.soldabex.safe.sdk.internal.AppInfo;
import com.soldabex.safe.sdk.internal.CallFilterChain;
import com.soldabex.safe.sdk.internal.CallScanParser;
import com.soldabex.safe.sdk.internal.CloudCallFilter;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.ReportRequests;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.UploadPayloadBuilder;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cloud call check: a number others reported as a fraud call is blocked as a swindle call and
 * carries the members the user lets warn; a number reported only as harassing, or never, passes.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCallCheckTest {
    private static final String ME = "13800000001";
    private static final String MEMBER = "13900000002";

    private final GuardCloudServer server = new GuardCloudServer().start();

    public CloudCallCheckTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
        AccountInfo.setOperatorNumber("");
    }

    @Test
    public void reportedFraudNumberIsBlockedWithTheMembersToWarn() throws Exception {
        GuardStart.begin(server);
        AccountInfo.setOperatorNumber(ME);
        // The member connected to me and I let the member be warned of fraud calls.
        server.answer(new JSONObject(DeviceInfo.buildPayload(new UploadPayloadBuilder("t", MEMBER, ME, "0", "05"))));
        server.answer(new JSONObject(RequestBuilder.buildFollowStatusRequest(ME, MEMBER, "1")));
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(MEMBER, ME, 2, 1, true)));
        report("02160000001", 1);
        report("02160000002", 2);

        FilteredCallEntity fraud = check("02160000001");
        assertEquals(Rule.Smart.SWINDLE_CALL, fraud.block_reason);
        assertTrue(fraud.pushNumbers.contains(MEMBER));
        assertTrue(fraud.detail.contains("诈骗"));
        // Reported as harassing only, and never reported: both pass the cloud check.
        assertNull(check("02160000002").block_reason);
        assertNull(check("02160000003").block_reason);
        // With the cloud out of reach, the reported number passes too.
        server.stop();
        assertNull(check("02160000001").block_reason);
    }

    @Test
    public void fraudAnswerWithoutMembersToWarnIsStillRead() throws Exception {
        // A fraud verdict for a user who lets no member be warned may come without "pushPhoneList".
        JSONObject reply = new JSONObject().put("code", 200).put("messageBody", new JSONArray()
                .put(new JSONObject().put("phone", "02160000001").put("status", 1).put("detail", "1人举报为诈骗电话")));
        List<CallScanEntity> found = CallScanParser.parseCallScanResult(reply);
        assertEquals("02160000001", found.get(0).number);
        assertEquals("", found.get(0).pushNumbers);
    }

    private void report(String number, int type) throws Exception {
        AppInfo info = new AppInfo();
        info.number = number;
        info.type = type;
        server.answer(new JSONObject(ReportRequests.buildNumberArgument(Collections.singletonList(info))));
    }

    private static FilteredCallEntity check(String number) throws Exception {
        final FilteredCallEntity entity = new FilteredCallEntity();
        entity.number = number;
        entity.time = System.currentTimeMillis();
        final boolean[] done = {false};
        CallFilterChain.filters = new ArrayList<>();
        new CloudCallFilter().filterCall(entity, new ActionCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError() {
                done[0] = true;
            }

            public void onComplete() {
            }
        });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        return entity;
    }
}
