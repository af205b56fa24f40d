package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * What one optimize scan found, one list for each of the five categories (0 to 4) that the
 * optimize screen shows as headers.
 */
public final class ScanResultLists {
    /** category 0 */
    public List<ScanResult> residueItems = new ArrayList<>();
    /** category 1 */
    public List<ScanResult> adJunkItems = new ArrayList<>();
    /** category 2 */
    public List<ScanResult> cacheJunkItems = new ArrayList<>();
    /** category 3 */
    public List<ScanResult> memoryItems = new ArrayList<>();
    /** category 4 */
    public List<ScanResult> emptyFolderItems = new ArrayList<>();

    /** set once the lists are dropped (see ScanResultHolder.release) */
    public boolean released;

    public boolean isEmpty() {
        return isEmpty(residueItems) && isEmpty(adJunkItems) && isEmpty(cacheJunkItems)
                && isEmpty(memoryItems) && isEmpty(emptyFolderItems);
    }

    private static boolean isEmpty(List<ScanResult> list) {
        return list == null || list.isEmpty();
    }

}
