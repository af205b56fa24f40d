package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResultType;
import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.QrScanFragment;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import cn.com.wo.util.GuardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * URL scan: a scanned web address is sent to the guard cloud and the result page shows its
 * verdict (an address the cloud does not list as risky is safe); on the scan page's URL tab (the
 * QR-scan start), a typed address is checked by the submit button and a listed one shows its risk
 * type, detail and description; an empty field or a non-address is refused without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlScanTest {

    private static void submit(ActivityDefault page, String url) {
        EditText field = (EditText) page.findViewById(ThemeManager.getSkin().getId("et_input_url"));
        field.setText(url);
        page.findViewById(ThemeManager.getSkin().getId("btn_urlscan_submit")).performClick();
    }

    private static void waitFor(GuardCloudServer server, int requests) throws Exception {
        for (int i = 0; i < 200 && server.requests.size() < requests; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedUrlIsCheckedEmptyOrWrongIsRefused() throws Exception {
        GuardCloudServer server = new GuardCloudServer().start();
        try {
            server.addRiskyUrl("shop.example.org", "钓鱼网站", "仿冒购物网站", "该网址仿冒购物网站骗取支付信息，请勿访问");
            DeviceInfo.appId = "cn.com.wo";
            Application app = RuntimeEnvironment.getApplication();
            SdkEnvironment.init(app);
            GuardStart.begin(server);
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
            GuardHelper.startQrCodeScan(app);
            ActivityDefault page = Robolectric.buildActivity(ActivityDefault.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ((ViewPager) page.findViewById(ThemeManager.getSkin().getId("common_pager"))).setCurrentItem(1);
            EditText field = (EditText) page.findViewById(ThemeManager.getSkin().getId("et_input_url"));
            TextView warn = (TextView) page.findViewById(ThemeManager.getSkin().getId("tv_url_warn_msg"));
            TextView result = (TextView) page.findViewById(ThemeManager.getSkin().getId("tv_scan_result"));
            assertEquals("", field.getText().toString());
            assertEquals("请输入要检测的网址", field.getHint().toString());

            submit(page, "");
            assertEquals(ThemeManager.getSkin().getString("sn_input_scan_url"), warn.getText().toString());
            submit(page, "not an address");
            assertEquals(ThemeManager.getSkin().getString("sn_input_url_wrong"), warn.getText().toString());
            assertEquals(0, server.requests.size());

            submit(page, "www.example.com/win");
            waitFor(server, 1);
            assertEquals(View.GONE, warn.getVisibility());
            assertEquals(ThemeManager.getSkin().getString("sn_result_url_safe"), result.getText().toString());
            submit(page, "https://shop.example.org/pay?id=7");
            waitFor(server, 2);
            assertEquals("钓鱼网站:仿冒购物网站", result.getText().toString());
            TextView introduce = (TextView) page.findViewById(ThemeManager.getSkin().getId("tv_scan_introduce"));
            assertEquals(View.VISIBLE, introduce.getVisibility());
            assertEquals("该网址仿冒购物网站骗取支付信息，请勿访问", introduce.getText().toString());
            assertEquals(2, server.requests.size());
            assertTrue(server.requests.get(0).toString().contains("www.example.com"));
            assertTrue(server.requests.get(1).toString().contains("shop.example.org"));
        } finally {
            server.stop();
        }
    }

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
