package com.soldabex.safe.sdk.internal;

import android.view.View;

/**
 * Clear button of the notification box: records the click and empties the box.
 */
public final class NfBoxFragment$1 implements View.OnClickListener {

    final NfBoxFragment delegate;

    public NfBoxFragment$1(NfBoxFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        UserPerceptionProvider.getPerception().setLevel(1405);
        delegate.clearEntries();
    }
}
