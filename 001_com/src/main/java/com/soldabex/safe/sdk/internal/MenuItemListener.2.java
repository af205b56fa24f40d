package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.ListPopupHelper;

import java.util.List;

public final class MenuItemListener implements ListPopupHelper.OnItemClickListener<String> {

    final ElectricFenceBinder binder;
    final List items;
    final boolean enabled;

    public MenuItemListener(ElectricFenceBinder binder, List items, boolean enabled) {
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
