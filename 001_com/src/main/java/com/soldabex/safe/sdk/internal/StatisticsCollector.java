/*
 * Keeps a per-event click counter in the "statistics" settings store and uploads all counters at
 * most once per 24 hours. On a successful response it records the upload time and subtracts the
 * uploaded counts from the current ones. That way, clicks that arrive while the request is in
 * flight stay counted. The uploading flag stops a second request from starting before the first
 * finishes.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public final class StatisticsCollector extends EventSubscriber {
    /**
     * Set when a request starts and cleared in both callbacks; it is held only in memory, so a new
     * instance starts clear.
     */
    boolean uploading;
    SettingsStore store = SettingsStore.getInstance("statistics");

    public StatisticsCollector() {
        // Drops the time_upload_v2 key from this counter store; UploadTimestamps keeps that key in
        // the separate statistics_help store.
        store.remove("time_upload_v2");
    }

    @Override
    public final String getName() {
        return EventNames.STATISTICS;
    }

    @Override
    public final void onEvent(final EventMessage pushMessage) {
        try {
            String eventKey = (String) pushMessage.getArgs()[0];
            int count = store.getInt(eventKey, 0);
            store.putInt(eventKey, count + 1);

            final long previousTime = UploadTimestamps.getPreviousUploadTime();
            final long currentTime = System.currentTimeMillis();
            if (!uploading) {
                // With no previous upload time stored (0), the first event triggers an upload.
                // After that, the next upload waits until 86,400,000 ms past the last successful
                // one.
                if (Math.abs(System.currentTimeMillis() - previousTime) >= 24 * 60 * 60 * 1000L) {
                    uploading = true;
                    // Snapshot of the sent counts, kept so the success callback can subtract it.
                    final HashMap<String, Integer> hashMap = getCurrentCounts();
                    SdkEntry.requestJson(ReportBuilder.buildClickStats
                                    (previousTime, currentTime, hashMap),
                            new ResultCallback3() {
                                @Override
                                public final void onSuccess(Object response) {
                                    JSONObject jsonObject = (JSONObject) response;
                                    uploading = false;
                                    if (ResponseUtil.isSuccess(jsonObject)) {
                                        UploadTimestamps.setPreviousUploadTime(currentTime);
                                        HashMap<String, Integer> counts = getCurrentCounts();
                                        Iterator<String> it = hashMap.keySet().iterator();
                                        while (it.hasNext()) {
                                            String key = it.next();
                                            try {
                                                // E.g. 5 sent with the counter now at 7 gives 2.
                                                // Entries that are not integers raise
                                                // ClassCastException, which is ignored.
                                                store.putInt(key, counts.get(key) - hashMap
                                                        .get(key));
                                            } catch (ClassCastException e) {
                                            }
                                        }
                                    }
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    uploading = false;
                                }
                            });
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // After printing, any failure is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(ExceptionWrapper.wrap(e));
        }
    }

    HashMap<String, Integer> getCurrentCounts() {
        // Treats every entry in the store as an integer counter.
        return (HashMap<String, Integer>) store.delegate.getAll();
    }
}
