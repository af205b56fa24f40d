package com.soldabex.safe.sdk.internal;

/**
 * The result of one package scan, or the error that stopped it.
 */
public interface ScanListener2 extends TaskListener {

    void onResult(VirusAppEntity result);

    void onError(Throwable e);
}
