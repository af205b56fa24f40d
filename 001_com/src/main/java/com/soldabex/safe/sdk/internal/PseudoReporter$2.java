package com.soldabex.safe.sdk.internal;

/**
 * Callback that re-enqueues the same payload on error and ignores every result.
 */
public final class PseudoReporter$2 implements ResultCallback3 {
    final String payloadJson;

    public PseudoReporter$2(String payloadJson) {
        this.payloadJson = payloadJson;
    }

    @Override
    public final void onSuccess(Object json) {
    }

    @Override
    public final void onError(Throwable t) {
        RequestQueue.getInstance().enqueue(payloadJson, new ResultCallback3() {
            @Override
            public void onSuccess(Object json) {
            }

            @Override
            public void onError(Throwable t) {
            }
        }, null);
    }
}
