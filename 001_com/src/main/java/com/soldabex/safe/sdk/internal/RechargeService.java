/*
 * Recharge module service giving a card number and password, with a refresh.
 */
package com.soldabex.safe.sdk.internal;

public interface RechargeService extends ModuleService {

    String getCardNumber();

    String getCardPassword();

    void refresh();
}
