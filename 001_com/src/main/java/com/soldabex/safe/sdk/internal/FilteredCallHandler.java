/*
 * Keyed, activatable rule item that also takes each intercepted call entity passed to
 * handleFilteredCall.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

public interface FilteredCallHandler extends KeyedItem {

    /**
     * 拦截到一个电话
     */
    void handleFilteredCall(FilteredCallEntity filteredCallEntity);

}
