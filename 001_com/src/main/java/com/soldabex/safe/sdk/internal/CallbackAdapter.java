/*
 * Lets scan code report results and errors to any TaskListener without checking its type first.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Forwards scan callbacks to the listener only when it implements ScanListener2.
 */
public final class CallbackAdapter implements ScanListener2 {
    /**
     * Null when the constructor got a listener that is not a ScanListener2, or got null, since
     * instanceof is false for null; both callbacks then do nothing.
     */
    private ScanListener2 errorListener;

    public CallbackAdapter(TaskListener listener) {
        if (listener instanceof ScanListener2) {
            this.errorListener = (ScanListener2) listener;
        }
    }

    @Override
    public final void onResult(VirusAppEntity virusAppEntity) {
        if (this.errorListener != null) {
            this.errorListener.onResult(virusAppEntity);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (this.errorListener != null) {
            this.errorListener.onError(throwable);
        }
    }
}
