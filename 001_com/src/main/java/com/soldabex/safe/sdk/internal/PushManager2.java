/*
 * Keeps a singleton registry of push listeners and handlers and routes push messages through them.
 * Listeners act as keyed value sources: getValue returns the content of the first listener whose
 * key matches, and getAllValues collects content from each active one. dispatch passes a message
 * to every handler that accepts its integer type and lists the action among its supported types.
 * It then sends the envelope id and payload type as JSON through SdkEntry.requestJson. Each list
 * is guarded by its own lock, and loops run over an array copy.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push message manager handling settings replication and handler dispatch.
 */
public final class PushManager2 implements PushService {

    private static final String TAG = "PushManager";

    private final List<PushHandler> handlers = new ArrayList<>(8);
    private final List<PushListener> listeners = new ArrayList<>(4);

    /**
     * Private, so instances come only from the Holder field.
     */
    private PushManager2() {}

    @Override
    public void addListener(PushListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // contains uses equals, so a listener equal to one already present is not added
                // again.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    @Override
    public void removeListener(PushListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Removes the first equal entry, and removing an absent listener does nothing.
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void init(Context context) {
        synchronized (listeners) {
            // Listeners are iterated but not notified
            for (PushListener listener : listeners) {
            }
        }
    }

    @Override
    public String getValue(String key) {
        // A null key yields an empty string, the same result as no match.
        if (key == null) return "";
        synchronized (listeners) {
            PushListener[] snapshot = new PushListener[listeners.size()];
            listeners.toArray(snapshot);
            for (PushListener listener : snapshot) {
                // The first listener in insertion order with an equal key wins, and its active
                // flag is not checked here, unlike in getAllValues.
                if (listener != null && key.equals(listener.getKey())) {
                    SdkEnvironment.getContext();
                    String content = listener.getContent();
                    // Null content becomes an empty string, so callers cannot tell a null content
                    // from an empty one.
                    return content != null ? content : "";
                }
            }
        }
        return "";
    }

    @Override
    public Map<String, String> getAllValues() {
        synchronized (listeners) {
            Map<String, String> values = new HashMap<>();
            PushListener[] snapshot = new PushListener[listeners.size()];
            listeners.toArray(snapshot);
            for (PushListener listener : snapshot) {
                if (listener != null && listener.isActive()) {
                    String key = listener.getKey();
                    SdkEnvironment.getContext();
                    String content = listener.getContent();
                    // With duplicate keys the later listener overwrites the earlier entry, and a
                    // null key or content is stored as is, since HashMap allows both.
                    values.put(key, content);
                }
            }
            // A new map is built on each call, so callers may change it without affecting the
            // listeners.
            return values;
        }
    }

    @Override
    public void addHandler(PushHandler handler) {
        if (handler != null) {
            synchronized (handlers) {
                // PushHandler makes equals final and based on identity, so this rejects only the
                // very same handler instance.
                if (!handlers.contains(handler)) {
                    handlers.add(handler);
                }
            }
        }
    }

    @Override
    public void removeHandler(PushHandler handler) {
        if (handler != null) {
            synchronized (handlers) {
                handlers.remove(handler);
            }
        }
    }

    @Override
    public void dispatch(String action, int type, MessageEnvelope envelope) {
        // A null action or envelope drops the message with no handler call and no report.
        if (action == null || envelope == null) return;
        synchronized (handlers) {
            PushHandler[] snapshot = new PushHandler[handlers.size()];
            handlers.toArray(snapshot);
            for (PushHandler handler : snapshot) {
                // A handler needs both checks to pass: accepts for the type and an exact,
                // case-sensitive action match. Example: action "a" with type 3 reaches a handler
                // only if accepts(3) is true and its array contains "a".
                if (handler != null && handler.accepts(type)) {
                    String[] supportedTypes = handler.getSupportedTypes();
                    if (supportedTypes != null && supportedTypes.length > 0) {
                        for (String supportedType : supportedTypes) {
                            if (action.equals(supportedType)) {
                                try {
                                    // Every Throwable, including Errors, is caught and printed, so
                                    // one failing handler does not stop the rest.
                                    handler.handle(type, envelope);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                // Stops at the first match, so an action listed twice still causes
                                // one handle call per handler.
                                break;
                            }
                        }
                    }
                }
            }

            // Report event to server via JSON
            reportEvent(envelope);
        }
    }

    /**
     * Builds the same one-object id and type payload as reportEvent, from strings given by the
     * caller.
     */
    private static String buildReport(String uuid, String pushId) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray array) throws JSONException {
                JSONObject obj = new JSONObject();
                obj.put("id", uuid);
                obj.put("type", pushId);
                array.put(obj);
            }

            @Override
            public int getUuid() {
                return 0x30; // 48
            }
        });
    }

    private void reportEvent(MessageEnvelope envelope) {
        // Requires a non-null payload on the envelope, because dispatch checks only the envelope
        // itself.
        final String uuid = envelope.getId();
        final String pushId = envelope.payload.getType();

        // The body is a JSON array holding one object with id and type fields, and getUuid gives
        // DeviceInfo.buildPayload the value 48.
        String report = DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray array) throws JSONException {
                JSONObject obj = new JSONObject();
                obj.put("id", uuid);
                obj.put("type", pushId);
                array.put(obj);
            }

            @Override
            public int getUuid() {
                return 0x30; // 48
            }
        });

        // The outcome arrives through the callback: success casts the result to JSONObject and
        // logs it at debug level, and errors go to the error log.
        SdkEntry.requestJson(report, new ResultCallback3() {
            @Override
            public void onSuccess(Object result) {
                logResult((JSONObject) result);
            }

            private void logResult(JSONObject result) {
                Logger2.debug(TAG, result.toString());
            }
            @Override
            public void onError(Throwable error) {
                Logger2.error(TAG, error);
            }
        });
    }

    /**
     * Holder's static field is set when Holder is first initialized, which the JVM does lazily and
     * under a lock.
     */
    public static PushService getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        public static PushManager2 INSTANCE = new PushManager2();

        private Holder() {}
    }
}
