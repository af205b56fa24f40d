/*
 * Uploads stored crash records one after another. reportPending runs at CrashCatcher.install and
 * again on each connectivity change broadcast, and it does anything only when the network is
 * connected and crash upload is switched on. Each accepted upload removes that record from the
 * store before the next one is sent.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.common.utils.Network;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CrashReporter {
    CrashRecordStore recordStore;

    CrashReporter(CrashRecordStore crashRecordStore) {
        this.recordStore = crashRecordStore;
        String[] actions = {"android.net.conn.CONNECTIVITY_CHANGE"};
        ReceiverRegistry.SingletonHolder.getInstance().addHandlerOnly(new ActionReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                CrashReporter.this.reportPending(context);
            }

            @Override
            public final String[] getActions() {
                return actions;
            }
        });
    }

    final void reportPending(Context context) {
        if (Network.isConnected(context) && ModuleFacade.getFeatureSwitches().isCrashUploadEnabled()) {
            List<CrashRecord> records = this.recordStore.getRecords();
            upload(records);
            LogUtils2.debug("report", records);
        }
    }

    // Uploads the first record and continues with the rest once the server accepts it.
    void upload(final List<CrashRecord> queue) {
        if ((queue != null) && (queue.size() != 0)) {
            // Only the head of the list is sent; the rest wait for its success callback.
            final CrashRecord record = queue.get(0);
            String payload = DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
                @Override
                public void fillMessageBody(JSONArray messageBody) throws JSONException {
                    JSONObject report = new JSONObject();
                    report.put("detail", record.detail);
                    report.put("date", record.date);
                    messageBody.put(report);
                }

                @Override
                public int getUuid() {
                    return 102;
                }
            });
            // The record's report file path is passed along with the JSON payload.
            HttpClient2.send(payload, record.filePath, new ProgressCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(Object response) {
                    // Any other code stops the chain. Example: with records A, B and C, if A is
                    // accepted and B is refused, B and C stay stored until the next reportPending.
                    if (ResponseParser2.parse((JSONObject) response).code == 200) {
                        // CrashRecord defines no equals, so this removes this exact instance, the
                        // head of the list.
                        queue.remove(record);
                        CrashReporter.this.recordStore.removeRecord(record);
                        CrashReporter.this.upload(queue);
                    }
                }

                // A failed request also ends the chain, and the records stay in the store.
                @Override
                public void onError(Throwable cause) {
                }
            }, null);
        }
    }
}
