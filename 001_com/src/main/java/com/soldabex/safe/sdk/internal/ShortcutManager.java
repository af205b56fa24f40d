/*
 * Adds, updates and removes shortcuts by item type, each in a plain variant and a count-taking
 * variant, and reports an overall count.
 */
package com.soldabex.safe.sdk.internal;

public interface ShortcutManager {

    void addShortcut(String itemType);

    void addShortcutWithCount(String itemType, int count);

    void updateShortcut(String itemType);

    void updateShortcutWithCount(String itemType, int count);

    void removeShortcut(String itemType);

    void removeShortcutWithCount(String itemType, int count);

    int getCount();
}
