/*
 * Fetches the recharge service from ServiceRegistry under "recharge".
 */
package com.soldabex.safe.sdk.internal;

public final class RechargeProvider {

    private static RechargeService getRechargeService() {
        return (RechargeService) ServiceRegistry.find("recharge");
    }
}
