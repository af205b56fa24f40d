/*
 * Uses reflection to empty and then null out each non-null Collection or Map field declared on a
 * given class, read from a given object.
 */
package com.soldabex.safe.sdk.internal;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

public final class ObjectCleaner {

    private static void clearFieldCollections(final Class<?> clazz, final Object receiver) {
        // getDeclaredFields covers only fields declared on clazz itself, not inherited ones.
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            try {
                Object value = field.get(receiver);
                if (null == value) {
                    continue;
                }

                if (Collection.class.isInstance(value)) {
                    ((Collection) value).clear();
                    // Clearing first empties the shared instance for any other holder, and nulling
                    // then drops this object's reference to it.
                    field.set(receiver, null);
                }

                if (Map.class.isInstance(value)) {
                    ((Map) value).clear();
                    field.set(receiver, null);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
