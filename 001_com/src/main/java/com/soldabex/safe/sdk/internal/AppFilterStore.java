package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.modules.notification.model.NfBoxEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory notification filter of the notification box: package name to type (1 keep the
 * notification in the box, 2 only remove it; packages shown normally have no entry). Listeners
 * hear when a notification is boxed.
 */
public final class AppFilterStore {

    /**
     * Read by the notification listener service on its own thread while the manage page writes.
     */
    public final Map<String, Integer> notificationFilterMap = new ConcurrentHashMap<>();

    private final List<NotifyBoxListener> listeners = new ArrayList<>();

    private AppFilterStore() {
    }

    public static final class InstanceHolder {
        private static final AppFilterStore INSTANCE = new AppFilterStore();

        private InstanceHolder() {
        }

        public static AppFilterStore getInstance() {
            return INSTANCE;
        }
    }

    public interface NotifyBoxListener {
        void onChanged();
    }

    public synchronized void addListener(NotifyBoxListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(NotifyBoxListener listener) {
        listeners.remove(listener);
    }

    /**
     * A notification was saved to the box; every listener is told.
     */
    public void addEntity(NfBoxEntity entity) {
        List<NotifyBoxListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (NotifyBoxListener listener : current) {
            listener.onChanged();
        }
    }

    public void removeByPackName(String packName) {
        if (packName != null) {
            notificationFilterMap.remove(packName);
        }
    }

    /**
     * Replaces the filter with the stored per-app types: 1 and 2 are kept, 0 (show) is left out.
     */
    public void load(List<AppNfEntity> entities) {
        notificationFilterMap.clear();
        if (entities == null) {
            return;
        }
        for (AppNfEntity entity : entities) {
            if (entity.packName != null && entity.type != AppNfEntity.TYPE_NORMAL) {
                notificationFilterMap.put(entity.packName, entity.type);
            }
        }
    }
}
