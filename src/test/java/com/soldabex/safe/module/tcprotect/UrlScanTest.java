package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResultType;
import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.QrScanFragment;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * URL scan: a scanned web address is sent to the guard cloud and the result page shows its
 * verdict (the stand-in cloud knows no risky URL, so the page calls it safe).
 */
@RunWith(RobolectricTestRunner.class)
public class UrlScanTest {

    @Test
    public void scannedUrlIsCheckedByTheCloud() throws Exception {
        GuardCloudServer server = new GuardCloudServer().start();
        try {
            DeviceInfo.appId = "cn.com.wo";
            Application app = RuntimeEnvironment.getApplication();
            SdkEnvironment.init(app);
            GuardStart.begin(server);
            QrScanFragment.lastResultType = ParsedResultType.URI;
            Intent intent = new Intent(app, ScanResultActivity.class).putExtra("result", "http://www.example.com/win");

            ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
            TextView verdict = (TextView) page.findViewById(ThemeManager.getSkin().getId("result_scan"));
            String safe = ThemeManager.getSkin().getStringByName("sn_result_url_safe");
            for (int i = 0; i < 200 && !safe.equals(verdict.getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(safe, verdict.getText().toString());
            assertEquals(1, server.requests.size());
            assertTrue(server.requests.get(0).toString().contains("www.example.com"));
        } finally {
            server.stop();
        }
    }
}
