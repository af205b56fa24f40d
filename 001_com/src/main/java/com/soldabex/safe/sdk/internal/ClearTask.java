package com.soldabex.safe.sdk.internal;

/**
 * Saves the box through its DAO off the UI thread; the fragment field is never read.
 */
final class ClearTask extends Task {
    NfBoxFragment f;

    ClearTask(NfBoxFragment fragment) {
        this.f = fragment;
    }


    @Override
    public final Object execute()  {
        // The returned result is always null, and the callback ignores it.
        NfBoxDao.InstanceHolder.INSTANCE.save();
        return null;
    }
}
