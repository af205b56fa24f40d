/*
 * Builds the intent that opens VirusResultFragment at a chosen page, passing the clicked position
 * under "current_item".
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.ui.activity.LaunchFactory;

final class LaunchIntentCreator implements LaunchFactory.Creator {
    final ResultItemCallback owner;
    final int position;

    LaunchIntentCreator(ResultItemCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public Intent create() {
        // Each call makes a fresh bundle, so one creator can produce several identical intents.
        Bundle args = new Bundle();
        args.putInt("current_item", position);
        return LaunchFactory.create(VirusResultFragment.class, args);
    }
}
