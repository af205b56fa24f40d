package com.soldabex.safe.sdk.internal;

/**
 * Empties the box through its DAO off the UI thread; the fragment field is never read.
 */
final class ClearTask extends Task {
    NfBoxFragment fragment;

    ClearTask(NfBoxFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final Object execute()  {
        // The returned result is always null, and the callback ignores it.
        NfBoxDao.InstanceHolder.INSTANCE.deleteAll();
        return null;
    }
}
