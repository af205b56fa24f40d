package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.dialog.MaterialDialog;

/** Closes the spam SMS log's contact dialog. */
final class CloseContactDialogListener extends CallLogBinder.CloseDialogListener {
    CloseContactDialogListener(SpamSmsLogBinder binder, MaterialDialog dialog) {
        super(binder, dialog);
    }
}
