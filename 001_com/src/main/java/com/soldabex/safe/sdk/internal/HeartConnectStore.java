package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.LinkedHashMap;

/**
 * The heart-connect members known on this device (followed members, devices and the user's own
 * entry), kept in memory by follow phone; a later entry for the same phone replaces the earlier.
 */
public final class HeartConnectStore {
    private static final HeartConnectStore instance = new HeartConnectStore();

    private final LinkedHashMap<String, HeartEntity> entities = new LinkedHashMap<>();

    private HeartConnectStore() {
    }

    public static HeartConnectStore getInstance() {
        return instance;
    }

    public synchronized void save(HeartEntity entity) {
        entities.put(entity.getFollowPhone(), entity);
    }

    public void addEntity(HeartEntity entity) {
        save(entity);
    }

    public void saveEntity(HeartEntity entity) {
        save(entity);
    }
}
