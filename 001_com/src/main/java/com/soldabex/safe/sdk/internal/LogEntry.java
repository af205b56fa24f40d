/*
 * Holds one log record's tag, thread id, formatted timestamp and message, and toJson writes them
 * under the same four keys that LogCollector uses when it builds its array.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

final class LogEntry {
    String tag;
    long threadId;
    String timestamp;
    String message;

    /**
     * The fields are package-private, so LogCollector reads them directly.
     */
    LogEntry(String tag, long threadId, String timestamp, String message) {
        this.threadId = threadId;
        this.timestamp = timestamp;
        this.message = message;
        this.tag = tag;
    }

    final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Tag", tag);
        jsonObject.put("Message", message);
        jsonObject.put("ThreadId", threadId);
        jsonObject.put("Timestamp", timestamp);
        return jsonObject;
    }
}
