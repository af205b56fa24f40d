package com.soldabex.safe.sdk.internal;

import android.content.Context;

import java.util.Map;

/**
 * Push service interface for message handling and broadcasting.
 */
public interface PushService {

    /**
     * Add a push listener to the manager.
     */
    public void addListener(PushListener listener);

    /**
     * Remove a push listener from the manager.
     */
    public void removeListener(PushListener listener);

    /**
     * Called with a context to set the service up. PushManager2 only walks its listeners under the
     * lock here and calls none of them. Its getValue returns an empty string for a null key or no
     * match.
     */
    public void init(Context context);

    /**
     * Get the value for a specific key.
     */
    public String getValue(String key);

    /**
     * Get all push values as a map.
     */
    public Map<String, String> getAllValues();

    /**
     * Add a push handler for specific actions.
     */
    public void addHandler(PushHandler handler);

    /**
     * Remove a push handler.
     */
    public void removeHandler(PushHandler handler);

    /**
     * Dispatch a message to handlers.
     *
     * @param action The action string
     * @param type The message type as integer
     * @param envelope The message envelope containing the message data
     */
    public void dispatch(String action, int type, MessageEnvelope envelope);
}
