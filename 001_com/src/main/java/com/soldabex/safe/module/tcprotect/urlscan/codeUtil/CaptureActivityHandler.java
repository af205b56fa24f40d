package com.soldabex.safe.module.tcprotect.urlscan.codeUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.sdk.internal.CameraManager;
import com.soldabex.safe.sdk.internal.DecodeThread;
import com.soldabex.safe.sdk.internal.QrScanFragment;
import com.soldabex.safe.sdk.internal.BuildFlags;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {
private final QrScanFragment scanFragment;
public final DecodeThread decodeThread;
public final CameraManager cameraManager;
public State state;

/**
 * Starts the decode thread and camera preview, then asks for the first frame. State starts as
 * SUCCESS so restartPreviewAndDecode passes its check.
 */
public CaptureActivityHandler(QrScanFragment scanFragment, CameraManager cameraManager, int decodeMode) {
    this.scanFragment = scanFragment;
    decodeThread = new DecodeThread(this.scanFragment, decodeMode);
    decodeThread.start();
    state = State.SUCCESS;
    this.cameraManager = cameraManager;
    cameraManager.startPreview();
    restartPreviewAndDecode();
}

@Override
public final void handleMessage(Message message) {
    // A restart only takes effect after a success; see restartPreviewAndDecode.
    if (message.what == 218367419) {
        // restart preview
        restartPreviewAndDecode();
    } else if (message.what == 324123) {
        // decode succeeded
        state = State.SUCCESS;
        // The Result comes in message.obj. The bundle from getData gets the crop size, text and
        // type added before it is forwarded.
        Bundle bundle = message.getData();
        Result result = (Result) message.obj;
        scanFragment.inactivityTimer.onActivity();
        scanFragment.beepManager.onDecoded();
        ParsedResultType type = QrScanFragment.parseType(result);
        QrScanFragment.lastResultType = QrScanFragment.parseType(result);
        bundle.putInt("width", scanFragment.framingRect.width());
        bundle.putInt("height", scanFragment.framingRect.height());
        bundle.putString("result", result.getText());
        bundle.putSerializable("type", type);
        // The text is returned to the caller only when both the config flag and the fragment ask
        // for it.
        if (BuildFlags.returnScanResult && scanFragment.heartConnect) {
            // return the scanned text to the calling activity
            Intent intent = new Intent();
            intent.putExtra("codeResult", result.getText());
            scanFragment.getActivity().setResult(Activity.RESULT_OK, intent);
            scanFragment.getActivity().finish();
        } else {
            scanFragment.startActivity(new Intent(scanFragment.getActivity(), ScanResultActivity.class).putExtras(bundle));
        }
    } else if (message.what == 392409298) {
        // We're decoding as fast as possible, so when one decode fails, start another.
        state = State.PREVIEW;
        // Asks the camera for the next frame, delivered to the decode thread's handler.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), 2338412);
    }
}

/**
 * DONE is set first so a late restart message does nothing. Then the decode thread is told to quit
 * and given up to 500 ms to end.
 */
public final void quitSynchronously() {
    state = State.DONE;
    cameraManager.stopPreview();
    Message quit = Message.obtain(decodeThread.getHandler(), 234144351);
    quit.sendToTarget();
    try {
        // Wait at most half a second
        decodeThread.join(500L);
    } catch (InterruptedException e) {
        // continue
    }

    // Be absolutely sure we don't send any queued up messages
    removeMessages(324123);
    removeMessages(392409298);
}

/**
 * 恢复界面扫码
 */
private void restartPreviewAndDecode() {
    // Acts only from SUCCESS. In PREVIEW a frame is already pending, and DONE means shutting down.
    if (state == State.SUCCESS) {
        state = State.PREVIEW;
        cameraManager.requestPreviewFrame(decodeThread.getHandler(),2338412);
    }
}

public enum State {
    PREVIEW,
    SUCCESS,
    DONE
}
}
