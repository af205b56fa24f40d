/*
 * Checks SMS bodies for swindle content and either blocks with Rule.Smart.SWINDLE_SMS or forwards
 * along SmsHandlerChain. A body is checked only for a sender that is not a contact, marked or
 * known, and that matches phone data, and only while pseudo checking is enabled.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

final class SwindleSmsHandler extends SmsHandlerChain.AbstractSmsHandler {
    @Override
    public final void handle(SiftedSmsEntity entity,
                             SmsHandlerChain.SmsHandler parent, ActionCallback callback) {
        // Contacts, marked numbers and known numbers are passed on without any body check.
        SmsAddressChecker checker = new SmsAddressChecker(entity.address);
        if (checker.isContact() || checker.isFiltered()
                || checker.isKnownNumber()) {
            forward(entity, parent, callback);
        } else if (SmsAddressChecker.matchesPhoneData(entity.address)) {
            // The flag passed to isSpamBody is 1 for numbers starting with "106", e.g. "1065..."
            // gives 1 and "138..." gives 0.
            int specialService = checker.getNumber().startsWith("106") ? 1 : 0;
            if (SmsAddressChecker.isPseudoEnabled() && SmsAddressChecker.isSpamBody(entity.body, specialService)) {
                blockWith(entity, Rule.Smart.SWINDLE_SMS, callback);
            } else {
                forward(entity, parent, callback);
            }
        } else {
            forward(entity, parent, callback);
        }
    }
}
