/*
 * Callback for the request sent by requestInvite; neither its success nor its error method takes
 * any action.
 */
package com.soldabex.safe.sdk.internal;

final class InviteRequestCallback implements RequestCallback {
    private final SubmitHeartConnectView outer;

    InviteRequestCallback(SubmitHeartConnectView view) {
        this.outer = view;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError(Throwable t) {
    }
}
