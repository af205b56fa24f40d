/*
 * On a row click, starts the virus result page at that position from the owner fragment's
 * activity, building the intent through LaunchIntentCreator.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.activity.LaunchFactory;

final class ResultItemCallback implements ResultItemListener {
    final VirusScanFragment owner;

    ResultItemCallback(VirusScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {

        LaunchFactory.start(owner.getActivity(), new LaunchIntentCreator(this, position));
    }
}
