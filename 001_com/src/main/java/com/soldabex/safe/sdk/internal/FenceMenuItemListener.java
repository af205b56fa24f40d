package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.ListPopupHelper;

import java.util.List;

/**
 * Fence menu of ElectricFenceBinder (moved here from MenuItemListener, where it shared a class
 * with the scan result menu); stays out of the build with ElectricFenceBinder.
 */
final class FenceMenuItemListener implements ListPopupHelper.OnItemClickListener<String> {
    ElectricFenceBinder binder;
    List items;
    boolean enabled;

    FenceMenuItemListener(ElectricFenceBinder binder, List items, boolean enabled) {
        this.binder = binder;
        this.items = items;
        this.enabled = enabled;
    }

    @Override
    public void onItemClick(String item) {
        // Items are matched by text at fixed positions: index 0 toggles the fence, index 1 resets
        // it, and any other text does nothing.
        if (((String) items.get(0)).equals(item)) {
            binder.saveFence(!enabled);
        } else if (((String) items.get(1)).equals(item)) {
            binder.resetFence();
        }
    }
}
