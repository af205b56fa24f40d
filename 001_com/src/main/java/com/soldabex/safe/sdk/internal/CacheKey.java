/*
 * Cache key whose identity is a value the subclass computes once. equals and hashCode both use
 * that value, so keys behave consistently in hash maps.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 缓存键
 */
public abstract class CacheKey<K> {
    private K key;

    private K getKey() {
        if (key == null) {
            key = computeKey();
            Preconditions.checkArgument(key != null);
        }
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey<?> other = (CacheKey<?>) o;
        // Two CacheKey instances, even of different subclasses, are equal whenever their computed
        // keys are equal.
        return getKey().equals(other.getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    /**
     * 生成实际比较用的键，具体由子类实现
     */
    protected abstract K computeKey();
}
