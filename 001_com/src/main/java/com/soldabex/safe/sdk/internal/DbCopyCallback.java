/*
 * Passes the result of the database copy task on to the caller's callback, which is held by the
 * owning DownloadCallback, and does nothing when that callback is null.
 */
package com.soldabex.safe.sdk.internal;

/**
 * callback for database copy
 */
final class DbCopyCallback implements LoadCallback<Void> {
    final DownloadCallback owner;

    DbCopyCallback(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Void result) {
        if (this.owner.callback != null) {
            this.owner.callback.onResult(result);
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        if (this.owner.callback != null) {
            this.owner.callback.onError(error);
        }
    }
}
