/*
 * Bridges clean-stage callbacks to a WeakHandler and hands the cleaner the items selected after a
 * scan. Each takeChecked method copies the checked items out of one list of the shared
 * ScanResultLists and then empties that list. Each onCleanItem callback posts message 7 with a
 * negative size, so the handler's running total falls while items are removed. Each onSendStage
 * callback posts message 9 with its stage index, and onStart posts message 6, which the handler
 * uses to snapshot the total before cleaning.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CleanCallbackImpl implements CleanCallback.CleanStageCallback {

    private WeakHandler handler;
    /**
     * The lists were filled by ScanCallbackImpl during the scan, where every item is added with
     * checked set to true.
     */
    private ScanResultLists model;

    public CleanCallbackImpl(WeakHandler handler, ScanResultLists model) {
        this.handler = handler;
        this.model = model;
    }

    @Override
    public void onStart() {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    private void notifyCleaning(ScanResult item) {
        item.state = 1;
        Message message = handler.obtainMessage(7);
        Bundle data = message.getData();
        // [1]减少已经用掉的空间，为负数
        data.putLong("size", -1L * item.size);
        data.putString("info", String.format(Locale.getDefault(), "正在清理 : %s", item.name));
        message.sendToTarget();
    }

    private void sendStage(int stage) {
        // arg1 carries the stage index 0 to 4, and arg2 is always 2; ProgressHandler passes both
        // to updateItemState.
        Message message = handler.obtainMessage(9, stage, 2);
        message.sendToTarget();
    }

    @Override
    public void onCleanItemA(ScanResult item) {
        notifyCleaning(item);
    }

    @Override
    public void onCleanItemB(ScanResult item) {
        notifyCleaning(item);
    }

    @Override
    public void onCleanItemC(ScanResult item) {
        notifyCleaning(item);
    }

    @Override
    public void onCleanItemD(ScanResult item) {
        notifyCleaning(item);
    }

    @Override
    public void onCleanItemE(ScanResult item) {
        notifyCleaning(item);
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

    @Override
    public List takeCheckedA() {
        // The whole list is cleared, unchecked items included, so a second call returns an empty
        // list. The other takeChecked methods do the same for the ad, cache, memory and
        // empty-folder lists.
        List checked = new ArrayList();
        for (ScanResult item : model.residueItems) {
            if (item.checked) checked.add(item);
        }
        model.residueItems.clear();
        return checked;
    }

    @Override
    public List takeCheckedB() {
        List checked = new ArrayList();
        for (ScanResult item : model.adJunkItems) {
            if (item.checked) checked.add(item);
        }
        model.adJunkItems.clear();
        return checked;
    }

    @Override
    public List takeCheckedC() {
        List checked = new ArrayList();
        for (ScanResult item : model.cacheJunkItems) {
            if (item.checked) checked.add(item);
        }
        model.cacheJunkItems.clear();
        return checked;
    }

    @Override
    public List takeCheckedD() {
        List checked = new ArrayList();
        for (ScanResult item : model.memoryItems) {
            if (item.checked) checked.add(item);
        }
        model.memoryItems.clear();
        return checked;
    }

    @Override
    public List takeCheckedE() {
        List checked = new ArrayList();
        for (ScanResult item : model.emptyFolderItems) {
            if (item.checked) checked.add(item);
        }
        model.emptyFolderItems.clear();
        return checked;
    }
}
