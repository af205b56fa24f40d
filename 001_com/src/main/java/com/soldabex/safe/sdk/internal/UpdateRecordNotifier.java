package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the cloud URL scan about each record's URL (held in md5, as UrlSmsSifter builds them).
 * The callback gets onSuccess as soon as one URL is risky, onComplete when all are safe, and
 * onError when a request fails first.
 */
public final class UpdateRecordNotifier implements UpdateRecordListener {

    private UpdateRecordNotifier() {
    }

    public static final class InstanceHolder {
        private static final UpdateRecordNotifier INSTANCE = new UpdateRecordNotifier();

        private InstanceHolder() {
        }

        public static UpdateRecordNotifier getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void onUpdateRecord(UpdateRecord record, ActionCallback callback) {
        onUpdateRecords(Collections.singletonList(record), callback);
    }

    @Override
    public void onUpdateRecords(List<UpdateRecord> records, final ActionCallback callback) {
        final List<UpdateRecord> pending = new ArrayList<>(records);
        if (pending.isEmpty()) {
            callback.onComplete();
            return;
        }
        scanNext(pending, callback);
    }

    private void scanNext(final List<UpdateRecord> pending, final ActionCallback callback) {
        UpdateRecord record = pending.remove(0);
        HttpClient2.request(UrlScanRequest.create(record.md5), new ResultCallback3<Object>() {
            @Override
            public void onSuccess(Object result) {
                UpdateRecord verdict = UpdateRecordParser.parse((JSONObject) result);
                if (verdict != null && verdict.versionCode == 1) {
                    callback.onSuccess();
                } else if (pending.isEmpty()) {
                    callback.onComplete();
                } else {
                    scanNext(pending, callback);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError();
            }
        }, null);
    }
}
