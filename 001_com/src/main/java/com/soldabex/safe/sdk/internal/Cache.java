/*
 * Minimal key-value cache contract: lookup, store, single removal and full clear.
 */
package com.soldabex.safe.sdk.internal;

interface Cache<K, V> {
    V get(K key);

    void put(K key, V value);

    void remove(K key);

    void clear();
}
