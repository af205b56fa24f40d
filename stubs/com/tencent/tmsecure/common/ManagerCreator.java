/*
 * Stand-in for Tencent's secure SDK (tmsecure) ManagerCreator, which no registry serves:
 * hands out one instance per manager class.
 */
package com.tencent.tmsecure.common;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    private ManagerCreator() {
    }

    public static synchronized <T> T getManager(Class<T> clazz) {
        Object manager = MANAGERS.get(clazz);
        if (manager == null) {
            try {
                manager = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no manager " + clazz.getName(), e);
            }
            MANAGERS.put(clazz, manager);
        }
        return clazz.cast(manager);
    }
}
