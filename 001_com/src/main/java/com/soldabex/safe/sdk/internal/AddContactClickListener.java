package com.soldabex.safe.sdk.internal;

import android.app.Activity;

import com.soldabex.safe.ui.dialog.MaterialDialog;

/** Contact action of the spam SMS log (same as the call log's). */
final class AddContactClickListener extends CallLogBinder.AddContactListener {
    AddContactClickListener(SpamSmsLogBinder binder, String number, Activity activity, MaterialDialog dialog) {
        super(binder, number, activity, dialog);
    }
}
