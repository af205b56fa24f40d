/*
 * Handles confirmation of the recommended-contact dialog, using the primary key provider to choose
 * what to do with the contact. With key "01" it sends an SMS invite to the contact's number. With
 * "06" it fills the number and note fields. Otherwise it sends a connect request straight away.
 * The dialog is dismissed on every path.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public final class RecommendConfirmListener implements View.OnClickListener {
    private final com.soldabex.safe.sdk.internal.SubmitHeartConnectView outer;
    private final ContactEntity entity;
    private final MaterialDialog dialog;

    public RecommendConfirmListener(SubmitHeartConnectView view, ContactEntity contact, MaterialDialog materialDialog) {
        this.outer = view;
        this.entity = contact;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View v) {
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            SmsInviter.sendInvite(entity.number, outer.activity);

        } else if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
            // 填入推荐联系人的号码和名称
            if (outer.connectMobileInput != null) {
                outer.connectMobileInput.setText(entity.number);
                outer.noteInput.setText(entity.name);
            }
        } else {
            // An empty relation text maps to code "06" in relationTypeCode. The two trailing nulls
            // match the form used when the layout has no note or group field.
            outer.sendConnectRequest(entity.number, "", null, null);
        }

        // Runs after whichever branch was taken, so the dialog always closes.
        dialog.dismiss();
    }
}
