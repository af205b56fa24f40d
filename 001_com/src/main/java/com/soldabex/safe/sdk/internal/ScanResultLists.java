package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * What one optimize scan found, one list for each of the five categories (0 to 4) that the
 * optimize screen shows as headers.
 */
public final class ScanResultLists {
    /** category 0 */
    public final List<ScanResult> residueItems = new ArrayList<>();
    /** category 1 */
    public final List<ScanResult> adJunkItems = new ArrayList<>();
    /** category 2 */
    public final List<ScanResult> cacheJunkItems = new ArrayList<>();
    /** category 3 */
    public final List<ScanResult> memoryItems = new ArrayList<>();
    /** category 4 */
    public final List<ScanResult> emptyFolderItems = new ArrayList<>();

    public boolean isEmpty() {
        return residueItems.isEmpty() && adJunkItems.isEmpty() && cacheJunkItems.isEmpty()
                && memoryItems.isEmpty() && emptyFolderItems.isEmpty();
    }

    public void clear() {
        residueItems.clear();
        adJunkItems.clear();
        cacheJunkItems.clear();
        memoryItems.clear();
        emptyFolderItems.clear();
    }
}
