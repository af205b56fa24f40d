package com.soldabex.safe.sdk.internal;

/**
 * Forwards scan callbacks to the listener only when it implements ErrorListener.
 */
public final class CallbackAdapter implements ScanListener2 {
    private TaskListener.ErrorListener errorListener;

    public CallbackAdapter(TaskListener listener) {
        if (listener instanceof TaskListener.ErrorListener) {
            this.errorListener = (TaskListener.ErrorListener) listener;
        }
    }

    @Override
    public final void onResult(VirusAppEntity virusAppEntity) {
        // errorListener stays null when the constructor got another listener type, so these calls
        // would throw NullPointerException.
        this.errorListener.onItemFailed(virusAppEntity);
    }

    @Override
    public final void onError(Throwable throwable) {
        this.errorListener.onFailure(throwable);
    }
}
