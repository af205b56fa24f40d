package com.soldabex.safe.sdk.internal;

/**
 * The push handler and risky-URL listener that TcProtectModule2 registers on start, kept so that
 * stop removes the same instances.
 */
public final class RiskUrlState {

    public FollowPhoneMessageHandler followHandler;
    public RiskUrlWarningListener riskListener;

    private RiskUrlState() {
    }

    public static final class SingletonHolder {
        private static final RiskUrlState INSTANCE = new RiskUrlState();

        private SingletonHolder() {
        }

        public static RiskUrlState getInstance() {
            return INSTANCE;
        }
    }
}
