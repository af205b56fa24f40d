/*
 * Receives a sifted SMS entity plus an ActionCallback for success, error and completion.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

public interface SiftedSmsListener {

    /**
     * 拦截到一条短信
     */
    void onSmsSifted(SiftedSmsEntity entity, ActionCallback callback);

}
