package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of text rows in a history list: one header row followed by its entries.
 */
public final class StringChain {
    public final String header;
    public final List<String> items = new ArrayList<String>();

    public StringChain(String header) {
        this.header = header;
    }

    /** Rows the group takes in the list: its header and each entry. */
    public int count() {
        return items.size() + 1;
    }
}
