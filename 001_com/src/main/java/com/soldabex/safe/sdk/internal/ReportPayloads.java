/*
 * Turns report data into request payload strings by handing DeviceInfo.buildPayload a builder that
 * supplies a numeric uuid and fills a JSON message-body array. There are two kinds: a current-cell
 * report with uuid 204 and an SMS report whose uuid is ResultCodes.CODE_51. Each adds exactly one
 * object to the array.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportPayloads {
    /**
     * Builds a report payload for the given SMS data.
     */
    public static String buildReport(final String phone, final String content, final long findtime,
                                     final String lacIdFirst, final String cellIdFirst,
                                     final String lacIdLast, final String cellIdLast,
                                     final String longitude, final String latitude) {
        // Argument order differs from the SmsReportPayload constructor: content comes after the
        // four cell values there.
        return DeviceInfo.buildPayload(new SmsReportPayload(phone, findtime, lacIdFirst, cellIdFirst,
                lacIdLast, cellIdLast, content, longitude, latitude));
    }

    /**
     * Builds a payload for reporting current cell location info
     */
    public static String buildCellPayload(final String lacId, final String cellId) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public int getUuid() {
                return 204;
            }

            @Override
            public void fillMessageBody(JSONArray arr) throws JSONException {
                JSONObject obj = new JSONObject();
                // With lacId "100" and cellId "200" the array holds one object
                // {"lac_id":"100","cell_id":"200"}; the values stay strings because callers
                // convert them first.
                obj.put("lac_id", lacId);
                obj.put("cell_id", cellId);
                arr.put(obj);
            }
        });
    }

    /**
     * Holds the nine report fields as given, so that fillMessageBody can write them when
     * buildPayload calls it.
     */
    public static final class SmsReportPayload implements DeviceInfo.PayloadBuilder {
        final String phone;
        final long findtime;
        final String lacIdFirst;
        final String cellIdFirst;
        final String lacIdLast;
        final String cellIdLast;
        final String content;
        final String longitude;
        final String latitude;

        public SmsReportPayload(String phone, long findtime, String lacIdFirst, String cellIdFirst, String lacIdLast, String cellIdLast, String content, String longitude, String latitude) {
            this.phone = phone;
            this.findtime = findtime;
            this.lacIdFirst = lacIdFirst;
            this.cellIdFirst = cellIdFirst;
            this.lacIdLast = lacIdLast;
            this.cellIdLast = cellIdLast;
            this.content = content;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        public final int getUuid() {
            return ResultCodes.CODE_51;
        }

        @Override
        public final void fillMessageBody(JSONArray arr) throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("phone", phone);
            // findtime is written as a JSON number, while the cell and coordinate values go in as
            // the strings passed in, e.g. longitude "0.0".
            obj.put("findtime", findtime);
            obj.put("lacid_first", lacIdFirst);
            // These keys are written exactly as spelled here, celid_first and celid_last, unlike
            // the cell_id key of the cell report.
            obj.put("celid_first", cellIdFirst);
            obj.put("lacid_last", lacIdLast);
            obj.put("celid_last", cellIdLast);
            obj.put("content", content);
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
            arr.put(obj);
        }
    }
}
