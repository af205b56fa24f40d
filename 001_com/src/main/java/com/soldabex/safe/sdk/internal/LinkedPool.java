/*
 * Bounded FIFO queue that keeps the newest items: once full, each new offer evicts the oldest.
 * offer, poll and size lock the list itself.
 */
package com.soldabex.safe.sdk.internal;

import java.util.LinkedList;

final class LinkedPool <T> implements Cloneable {
    /**
     * 等待队列
     */
    private final LinkedList<T> items;

    private int maxSize;

    private LinkedPool(LinkedList<T> list, int maxSize) {
        this.items = list;
        this.maxSize = maxSize;
    }

    LinkedPool(int maxSize) {
        this.items = new LinkedList<>();
        this.maxSize = maxSize;
    }

    final boolean offer(T value) {
        synchronized (items) {
            // Null is rejected with false. At capacity the head is removed first, with poll
            // re-entering the same lock: maxSize 2 holding [a,b], offer c gives [b,c]. With
            // maxSize 0, poll finds nothing and the offer fails.
            return value != null && (items.size() != maxSize || poll() != null) && items.add(value);
        }
    }

    final T poll() {
        synchronized (items) {
            return items.size() <= 0 ? null : items.removeFirst();
        }
    }

    public final int size() {
        synchronized (items) {
            return items.size();
        }
    }

    private void clear() {
        this.items.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final synchronized Object clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Shallow copy: the new pool has its own list but shares the element objects.
        LinkedList<T> list = (LinkedList<T>) items.clone();
        return new LinkedPool<>(list, this.maxSize);
    }

}
