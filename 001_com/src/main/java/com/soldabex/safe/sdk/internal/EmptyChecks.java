package com.soldabex.safe.sdk.internal;

import java.util.Collection;
import java.util.Map;

/**
 * The null and emptiness checks of EmptyChecker, under the name part of the SDK calls them by.
 */
public final class EmptyChecks {

    private EmptyChecks() {
    }

    public static boolean isNull(Object object) {
        return EmptyChecker.isNull(object);
    }

    public static boolean isEmpty(CharSequence text) {
        return EmptyChecker.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return EmptyChecker.isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return EmptyChecker.isEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return EmptyChecker.isEmpty(array);
    }
}
