/*
 * Receives a filtered call entity plus an ActionCallback to report success, error and completion.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

public interface FilteredCallListener {

    /**
     * 拦截到一个电话
     */
    void onCallFiltered(FilteredCallEntity filteredCallEntity, ActionCallback callback);

}
