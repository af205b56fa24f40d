package com.soldabex.safe.sdk.internal;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks: null counts as empty.
 */
public final class EmptyChecker {

    private EmptyChecker() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
