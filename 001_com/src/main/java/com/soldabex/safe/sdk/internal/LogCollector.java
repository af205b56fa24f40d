/*
 * Buffers log entries in a LinkedPool created with 32 and returns them as a JSON array string,
 * removing them from the buffer as it reads. Each log call stamps its entry with the calling
 * thread's id and a GMT+8 time, then posts through Logger2 with a callback that ignores the
 * outcome. Both getLogsJson variants drain through the same helper and return null when there is
 * nothing to return.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogCollector implements Logger {

    public static Logger getInstance() {
        return Holder.get();
    }

    /**
     * InnerClass start
     */
    public static final class Holder {
        private static final LogCollector INSTANCE = new LogCollector();

        public static LogCollector get() {
            return INSTANCE;
        }
        private Holder() {
        }
    }

    /**
     * InnerClass end
     */

    private LogCollector() {
        buffer = new LinkedPool<LogEntry>(32);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Timestamps are always written in GMT+8 whatever the device zone is; for example,
        // midnight UTC is written as 08:00:00.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    private LinkedPool<LogEntry> buffer;
    private SimpleDateFormat dateFormat;

    @Override
    public final void log(@NonNull String tag, String msg) {
        long threadId = Thread.currentThread().getId();
        long now = System.currentTimeMillis();
        String timestamp;
        // SimpleDateFormat is not thread-safe, so formatting locks the shared instance.
        synchronized (dateFormat) {
            timestamp = dateFormat.format(new Date(now));
        }
        LogEntry entry = new LogEntry(tag, threadId, timestamp, msg);
        this.buffer.offer(entry);
        scheduleFlush();
    }

    private void scheduleFlush() {
        int size = buffer.size();
        // A post happens on each log call while the buffer is not empty.
        if (size > 0) {
            Logger2.post(new LogCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private
    @NonNull
    String currentTimestamp() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    @Nullable
    @Override
    public final String getLogsJson() {
        // The result is null both when the buffer is empty and when building the JSON failed.
        String json = null;
        JSONArray jsonArray = drainEntries();
        if (jsonArray != null) {
            json = jsonArray.toString();
        }
        return json;
    }

    @Nullable
    private JSONArray drainEntries() {
        JSONArray jsonArray = new JSONArray();
        // Each poll removes an entry, so entries read here leave the buffer even if the array is
        // later dropped.
        LogEntry value = buffer.poll();
        while (value != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Tag", value.tag);
                jsonObject.put("Message", value.message);
                jsonObject.put("ThreadId", value.threadId);
                jsonObject.put("Timestamp", value.timestamp);
                jsonArray.put(jsonObject);
                value = buffer.poll();
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the loop stops and null is returned; entries not yet polled stay
                // in the buffer.
                jsonArray = null;
                break;
            }
        }
        if (jsonArray != null) {
            // An empty array becomes null, so callers never receive "[]".
            if (jsonArray.length() <= 0) {
                jsonArray = null;
            }
        }
        return jsonArray;

    }

    @Nullable
    @Override
    public final String getLogsJson(int indent) {
        String json = null;
        JSONArray jsonArray = drainEntries();
        if (jsonArray != null) {
            try {
                // indent is the number of spaces added per nesting level; for example, indent 2
                // puts each object two spaces deeper than the array.
                json = jsonArray.toString(indent);
            } catch (JSONException e) {
                // On failure the result is an error message instead of JSON, and the drained
                // entries are not returned.
                json = String.format("%s, %s", "Failed to stringify jsonArray of logs", e.getMessage());
                e.printStackTrace();
            }
        }
        return json;
    }

}
