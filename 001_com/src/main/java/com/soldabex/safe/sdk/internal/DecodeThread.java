package com.soldabex.safe.sdk.internal;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * The QR scanner's decoding thread: takes preview frames (message 2338412, from
 * CameraManager.requestPreviewFrame), turns them to portrait, cuts out the scan frame and decodes
 * it with zxing. A code found goes to the fragment's handler as 324123 (Result in obj), a frame
 * without one as 392409298. Message 234144351 ends the thread.
 */
public final class DecodeThread extends Thread {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;

    static final int MSG_DECODE = 2338412;
    static final int MSG_QUIT = 234144351;
    static final int MSG_DECODE_SUCCEEDED = 324123;
    static final int MSG_DECODE_FAILED = 392409298;

    private final QrScanFragment fragment;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /** decodeMode: BARCODE_MODE, QRCODE_MODE or both (768). */
    public DecodeThread(QrScanFragment fragment, int decodeMode) {
        this.fragment = fragment;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == MSG_QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /** Decodes one landscape preview frame of width x height. */
    void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        if (data != null) {
            // portrait: rotate the luminance plane by 90 degrees
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int w = height;
            int h = width;
            Rect rect = fragment.getFramingRect();
            Rect crop = rect == null ? new Rect(0, 0, w, h) : new Rect(rect);
            if (!crop.intersect(0, 0, w, h)) {
                crop.set(0, 0, w, h);
            }
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        Handler target = fragment.getHandler();
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(target, MSG_DECODE_SUCCEEDED, rawResult);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            Message.obtain(target, MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
