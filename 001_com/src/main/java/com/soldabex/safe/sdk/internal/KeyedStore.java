/*
 * Keeps an in-memory map from item key to item, updated through ItemListener callbacks: a changed
 * item replaces any entry with the same key, null items are ignored, and removing an unknown key
 * does nothing.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KeyedStore<T extends KeyedItem> implements ItemListener<T> {
    protected Map<String, T> entries = new HashMap<>();

    private List<T> snapshotValues() {
        List<T> collected = new ArrayList<>();
        collected.addAll(entries.values());
        return collected;
    }

    /**
     * An empty key short-circuits to null without touching the map.
     */
    private KeyedItem lookup(String itemKey) {
        return EmptyChecker.isEmpty(itemKey) ? null : entries.get(itemKey);
    }

    @Override
    public final void onItemChanged(T newItem) {
        if (newItem != null) {
            entries.put(newItem.getKey(), newItem);
        }
    }

    @Override
    public final void onItemRemoved(String removedKey) {
        T toDelete = entries.get(removedKey);
        if (toDelete != null) {
            entries.remove(removedKey);
        }
    }
}
