/*
 * Receives the list position of a tapped result-category row.
 */
package com.soldabex.safe.sdk.internal;

public interface ResultItemListener {
    void onItemClick(int index);
}
