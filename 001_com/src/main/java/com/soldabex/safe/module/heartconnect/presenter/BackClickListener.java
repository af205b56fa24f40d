/*
 * Closes the search screen when tapped; SearchActivity attaches it to the view looked up as
 * iv_Back.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
