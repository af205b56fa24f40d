package com.velvovio.notelib.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager of the expandable note list.
 */
public class ExpandLayoutManager extends LinearLayoutManager {

    public ExpandLayoutManager(Context context) {
        super(context);
    }

    /** Lays the groups out top to bottom, keeping the items while their group toggles. */
    public void setup() {
        setOrientation(VERTICAL);
        setItemPrefetchEnabled(false);
    }
}
