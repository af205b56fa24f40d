package com.soldabex.safe.sdk.internal;

/**
 * Declares a module service exposing notify and scan-state objects plus reset.
 */
public interface SdkComponents extends ModuleService {

    NotifyListener getNotifyListener();

    ScanStateControl getScanStateControl();

    void reset();

}
