/*
 * Keyed, activatable rule item that also receives risky URL entities through handleRiskyUrl.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;

public interface RiskyUrlHandler extends KeyedItem {

    /**
     * 发现一个风险网址
     */
    void handleRiskyUrl(RiskyUrlEntity riskyUrlEntity);

}
