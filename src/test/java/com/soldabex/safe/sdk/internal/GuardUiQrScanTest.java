package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldabex.safe.module.tcprotect.urlscan.codeUtil.CaptureActivityHandler;
import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR scan page: a camera frame holding a QR code is decoded on the decode thread and the page
 * opens the result screen with the code's text.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardUiQrScanTest {

    @Test
    public void frameWithQrCodeOpensResultScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(QrScanFragment.class)).setup().get();
        QrScanFragment page = (QrScanFragment) activity.getMainFragment();

        // What the camera gives: a 240x240 luminance frame with the code in it.
        String text = "http://www.example.com/a";
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        page.framingRect = new Rect(0, 0, size, size);
        page.captureHandler = new CaptureActivityHandler(page, page.cameraManager, 768);
        Message.obtain(page.captureHandler.decodeThread.getHandler(), 2338412, size, size, frame).sendToTarget();

        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        page.captureHandler.quitSynchronously();
        assertNotNull(started);
        assertEquals(ScanResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(text, started.getStringExtra("result"));
    }
}
