/*
 * Supplies the adapter's refresh callback with an onRefresh whose body is empty, and keeps the
 * delegate it is given.
 */
package com.soldabex.safe.sdk.internal;

public final class NoopRefreshListener implements NfManageAdapter.RefreshListener{

    final NfManageViewDelegate delegate;

    public NoopRefreshListener(NfManageViewDelegate delegate) {

        this.delegate = delegate;
    }

    @Override public final void onRefresh() {

    }
}
