/*
 * Starts a POI search on SearchActivity after each edit of the search box, using the box's full
 * current text rather than only the changed part. The other two callbacks do nothing.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.searchPoi(activity.searchInput.getText().toString());
    }
}
