package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Back control of a screen: closes the activity (or the activity of the fragment).
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Fragment fragment;

    BackClickListener(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    BackClickListener(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        (activity != null ? activity : fragment.getActivity()).finish();
    }
}

