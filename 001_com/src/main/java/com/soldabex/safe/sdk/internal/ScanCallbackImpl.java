/*
 * Receives scan results and stage notices, filling the shared ScanResultLists and posting progress
 * to a WeakHandler. Each item callback sets the item's checked flag, so everything found is
 * selected for cleaning by default. It then appends the item to one of five lists and posts
 * message 7 with a positive size. Each step-done callback posts message 8 with a stage index from
 * 0 to 4, and onScanStart posts message 5 to start the scan animation.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.os.Message;

import java.util.Locale;

final class ScanCallbackImpl implements CleanTaskCallback.ScanStageCallback {

    private WeakHandler handler;
    private ScanResultLists model;

    public ScanCallbackImpl(WeakHandler handler, ScanResultLists model) {
        this.handler = handler;
        this.model = model;
    }

    @Override
    public void onScanStart() {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onScanEnd() {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onStepOneItem(ScanResult item) {
        // Because checked is set here, CleanCallbackImpl.takeCheckedA returns this item unless it
        // is unchecked before cleaning.
        item.checked = true;
        this.model.residueItems.add(item);
        notifyScanning(item);
    }

    @Override
    public void onStepTwoItem(ScanResult item) {
        item.checked = true;
        this.model.adJunkItems.add(item);
        notifyScanning(item);
    }

    @Override
    public void onStepThreeItem(ScanResult item) {
        item.checked = true;
        this.model.cacheJunkItems.add(item);
        notifyScanning(item);
    }

    @Override
    public void onStepFourItem(ScanResult item) {
        item.checked = true;
        this.model.memoryItems.add(item);
        notifyScanning(item);
    }

    @Override
    public void onStepFiveItem(ScanResult item) {
        item.checked = true;
        this.model.emptyFolderItems.add(item);
        notifyScanning(item);
    }

    @Override
    public void onStepOneDone() {
        sendStage(0);
    }

    @Override
    public void onStepTwoDone() {
        sendStage(1);
    }

    @Override
    public void onStepThreeDone() {
        sendStage(2);
    }

    @Override
    public void onStepFourDone() {
        sendStage(3);
    }

    @Override
    public void onStepFiveDone() {
        sendStage(4);
    }

    private void notifyScanning(ScanResult item) {
        item.state = 1;
        Message message = handler.obtainMessage(7);
        Bundle data = message.getData();
        // [1]这里大小为正数
        data.putLong("size", item.size);
        data.putString("info", String.format(Locale.getDefault(), "正在扫描 : %s", item.name));
        message.sendToTarget();
    }

    private void sendStage(int stage) {
        // arg1 is the stage index and arg2 is always 2, matching the layout of the clean-stage
        // message 9.
        Message message = handler.obtainMessage(8, stage, 2);
        message.sendToTarget();
    }
}
