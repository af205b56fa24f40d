package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.os.Message;

import java.util.Locale;

/**
 * Forwards scan events to the handler: 5 start, 7 per item progress, 8 stage.
 */
final class ScanCallbackImpl implements CleanTaskCallback.ScanStageCallback {

    private WeakHandler handler;
    private ScanResultLists model;

    public ScanCallbackImpl(WeakHandler handler, ScanResultLists model) {
        this.handler = handler;
        this.model = model;
    }

    @Override
    public void onStart() {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onScanItemA(ScanResult item) {
        // Every found item starts selected, so cleaning takes all of them unless the user unchecks
        // some.
        item.checked = true;
        this.model.groupA.add(item);
        notifyScanning(item);
    }

    @Override
    public void onScanItemB(ScanResult item) {
        item.checked = true;
        this.model.groupB.add(item);
        notifyScanning(item);
    }

    @Override
    public void onScanItemC(ScanResult item) {
        item.checked = true;
        this.model.groupC.add(item);
        notifyScanning(item);
    }

    @Override
    public void onScanItemD(ScanResult item) {
        item.checked = true;
        this.model.groupD.add(item);
        notifyScanning(item);
    }

    @Override
    public void onScanItemE(ScanResult item) {
        item.checked = true;
        this.model.groupE.add(item);
        notifyScanning(item);
    }

    @Override
    public void onSendStage0() {
        sendStage(0);
    }

    @Override
    public void onSendStage1() {
        sendStage(1);
    }

    @Override
    public void onSendStage2() {
        sendStage(2);
    }

    @Override
    public void onSendStage3() {
        sendStage(3);
    }

    @Override
    public void onSendStage4() {
        sendStage(4);
    }

    private void notifyScanning(ScanResult item) {
        item.status = 1;
        Message message = handler.obtainMessage(7);
        Bundle data = message.getData();
        // [1]这里大小为正数
        data.putLong("size", item.size);
        data.putString("info", String.format(Locale.getDefault(), "正在扫描 : %s", item.name));
        message.sendToTarget();
    }

    private void sendStage(int stage) {
        // Same stage message shape as cleaning but with what 8, which the handler treats as a scan
        // stage.
        Message message = handler.obtainMessage(8, stage, 2);
        message.sendToTarget();
    }
}
