/*
 * Keyed, activatable rule item that also receives sifted SMS entities through handleSiftedSms.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;

public interface SiftedSmsHandler extends KeyedItem {

    /**
     * 拦截到一条短信
     */
    void handleSiftedSms(SiftedSmsEntity smsEntity);

}
