/*
 * Lazily finds the user_perception service and forwards the level, user id and scene to it. When
 * no such service is registered, these calls do nothing.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 诊断API提供者
 */
public final class UserPerceptionProvider {
    private static UserPerception userPerception;

    /**
     * Only a non-null lookup is cached, so a missing service is searched for again on every call
     * until one is registered.
     */
    public static UserPerception getPerception() {
        if (userPerception != null) {
            return userPerception;
        }
        userPerception = ServiceRegistry.find("user_perception");
        return userPerception;
    }


    public static void setLevel(int value) {
        UserPerception perception = getPerception();
        if (perception != null) {
            perception.setLevel(value);
        }
    }

    public static void setUserId(String userId) {
        UserPerception perception = getPerception();
        if (perception != null) {
            perception.setUserId(userId);
        }
    }

    public static void setScene(String scene) {
        UserPerception perception = getPerception();
        if (perception != null) {
            perception.setScene(scene);
        }
    }
}
