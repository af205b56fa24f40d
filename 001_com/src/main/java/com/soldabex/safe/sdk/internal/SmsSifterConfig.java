package com.soldabex.safe.sdk.internal;

/**
 * Switches of the filter lists and call types that the call and SMS filters read.
 */
public interface SmsSifterConfig {
    boolean isPseudoSmsInterceptEnabled();

    void setPseudoSmsInterceptEnabled(boolean enable);

    boolean isBlackListEnabled();

    void setBlackListEnabled(boolean enable);

    boolean isRedListEnabled();

    void setRedListEnabled(boolean enable);

    boolean isWhiteListEnabled();

    void setWhiteListEnabled(boolean enable);

    boolean isContactEnabled();

    void setContactEnabled(boolean enable);

    boolean isOneRingCallEnabled();

    void setOneRingCallEnabled(boolean enable);

    boolean isHideCallEnabled();

    void setHideCallEnabled(boolean enable);
}
