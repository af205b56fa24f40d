/*
 * Sends cell-location and SMS reports through SdkEntry and falls back to RequestQueue when the
 * direct request fails. The cell report reads the static values of CellLocationListener, and its
 * callback learns of success only when ResponseParser accepts the response. SMS reports are built
 * from the given values and requeued once on error, with no result passed back.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

public final class PseudoReporter {

    /**
     * Callback for the result of a cell report.
     */
    public interface ReportCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Reports current cell location info. If the request fails, a payload built from the
     * cell values at that time is handed to the request queue; its result is passed on
     * to the callback as well.
     */
    public static void reportCurrentCell(final ReportCallback callback) {
        // The values are read once here, so a later cell change does not alter this payload; the
        // error path below reads them again.
        final String lac = String.valueOf(CellLocationListener.lac);
        final String cellId = String.valueOf(CellLocationListener.cellId);
        final String payloadJson = ReportPayloads.buildCellPayload(lac, cellId);
        SdkEntry.requestJson(payloadJson, new ResultCallback3() {
            private void handleJson(JSONObject jobj) {
                // A response that arrives but is not a success calls neither onSuccess nor
                // onFailure.
                if (ResponseParser.isSuccess(jobj)) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onSuccess(Object json) {
                handleJson((JSONObject) json);
            }

            @Override
            public void onError(Throwable t) {
                RequestQueue.getInstance().enqueue(ReportPayloads.buildCellPayload(
                        String.valueOf(CellLocationListener.lac), String.valueOf(CellLocationListener.cellId)),
                        new ResultCallback3() {
                    private void handleJson(JSONObject jobj) {
                        if (ResponseParser.isSuccess(jobj)) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onSuccess(Object json) {
                        handleJson((JSONObject) json);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // onFailure fires only after both the direct request and the queued one
                        // have failed.
                        callback.onFailure();
                    }
                }, null);
            }
        });
    }

    public static void reportSms(String phone, String content, long findtime,
                                 int lacId1, int cellId1, int lacId2, int cellId2,
                                 double longitude, double latitude) {
        // Numbers become decimal strings, e.g. lacId1 4660 gives "4660" and longitude 0 gives
        // "0.0", because the payload stores them as strings.
        String lacIdFirst = Integer.toString(lacId1);
        String cellIdFirst = Integer.toString(cellId1);
        String lacIdLast = Integer.toString(lacId2);
        String cellIdLast = Integer.toString(cellId2);
        String longitudeStr = Double.toString(longitude);
        String latitudeStr = Double.toString(latitude);
        final String payloadJson = ReportPayloads.buildReport(phone, content, findtime,
                lacIdFirst, cellIdFirst, lacIdLast, cellIdLast, longitudeStr, latitudeStr);
        SdkEntry.requestJson(payloadJson, new RequeueOnErrorCallback(payloadJson));
    }

    /**
     * SmsHandlerChain uses this for its pseudo-SMS report too. Success is ignored, and an error
     * hands the same payload to the queue with a callback that ignores both outcomes, so each
     * error queues it once.
     */
    public static final class RequeueOnErrorCallback implements ResultCallback3 {
        final String payloadJson;

        public RequeueOnErrorCallback(String payloadJson) {
            this.payloadJson = payloadJson;
        }

        @Override
        public final void onSuccess(Object json) {
        }

        @Override
        public final void onError(Throwable t) {
            RequestQueue.getInstance().enqueue(payloadJson, new ResultCallback3() {
                @Override
                public void onSuccess(Object json) {
                }

                @Override
                public void onError(Throwable t) {
                }
            }, null);
        }
    }
}
