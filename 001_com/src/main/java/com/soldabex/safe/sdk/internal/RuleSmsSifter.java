package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

final class RuleSmsSifter extends SmsHandlerChain.AbstractSmsHandler {

    /**
     * With pseudo upload on, only bodies the native analyser marks as spam are reported here. Other
     * messages in that mode go to the normal rule filter.
     */
    @Override
    public final void handle(final SiftedSmsEntity sms, final SmsHandlerChain.SmsHandler next, final ActionCallback callback) {
        final SmsAddressChecker checker = new SmsAddressChecker(sms.address);
        // With pseudo upload on, pseudo base station messages are reported with the cell location first.
        if (CallFilterConfig.Holder.getInstance().isPseudoSmsUploadEnabled()) {
            // Numbers starting with 106 are passed to the analyser as flag 1, all others as 0.
            boolean isAnswering = checker.getNumber().startsWith("106");
            if (SmsAddressChecker.isPseudoEnabled() && SmsAddressChecker.isSpamBody(sms.body, isAnswering ? 1 : 0)) {

                // A message is blocked as pseudo base station only after the cell report succeeds.
                // If the report fails, the normal rule filter decides instead.
                PseudoReporter.ReportCallback reportCallback = new PseudoReporter.ReportCallback() {
                    @Override
                    public void onSuccess() {
                        blockWith(sms, Rule.Old.INTERCEPT_PSEUDO, callback);
                    }

                    @Override
                    public void onFailure() {
                        filter(checker, sms, next, callback);
                    }
                };

                PseudoReporterCallback pseudoReporterCallback =
                    new PseudoReporterCallback(reportCallback);
                // The report carries the last known location area code and cell id.
                SdkEntry.requestJson(
                    ReportPayloads
                        .buildCellPayload(
                            String.valueOf(CellLocationListener.lac),
                            String.valueOf(CellLocationListener.cellId)),
                    pseudoReporterCallback);
            } else {
                filter(checker, sms, next, callback);
            }
        } else {
            filter(checker, sms, next, callback);
        }
    }

    /**
     * The order of checks decides the block reason. Keywords win first, then the blacklist (only
     * while night silence is on), then filtered numbers, then the marked-number rule, then known
     * numbers, and finally the configured SMS rule.
     */
    void filter(SmsAddressChecker checker, SiftedSmsEntity sms, SmsHandlerChain.SmsHandler next, ActionCallback callback) {
        // Using sensitive word.
        boolean matchesEx = checker.matchesKeyword(sms.body);
        if (matchesEx) {
            blockWith(sms, Rule.Old.INTERCEPT_KEYWORD, callback);
            return;
        }

        // Black List.
        if (CallFilterConfig.Holder.getInstance().isNightSilenceEnabled() && checker.isBlack()) {
            blockWith(sms, Rule.Old.INTERCEPT_BLACK, callback);
        } else if (CallFilterConfig.Holder.getInstance().isCallWaitEnabled() && checker.isFiltered()) {
            // Filtered numbers are neither blocked nor forwarded here.
        } else if (!CallFilterConfig.Holder.getInstance().isCallMarkEnabled() && checker.isContact()) {
            blockWith(sms, Rule.Old.INTERCEPT_CONTACT, callback);
        } else if (checker.isKnownNumber()) {
            forward(sms, next, callback);
        } else {
            Rule rule = CallFilterConfig.Holder.getInstance().getRule();
            if (rule.equals(Rule.Common.SMART)) {
                // Short numbers, known numbers and carrier numbers are passed on.
                if (!PhoneNumberHelper.isShortNumber(checker.getNumber()) && !checker.isKnownNumber() && !checker.isCarrierNumber()) {
                    boolean serviceNumber = checker.getNumber().startsWith("106");
                    boolean spamBody = SmsAddressChecker.isSpamBody(sms.body, serviceNumber ? 1 : 0);
                    if (spamBody) {
                        blockWith(sms, Rule.Old.INTERCEPT_SMART, callback);
                    } else {
                        forward(sms, next, callback);
                    }
                } else {
                    forward(sms, next, callback);
                }
            } else if (rule.equals(Rule.Stranger.BLOCK)) {
                blockWith(sms, Rule.Old.INTERCEPT_STRANGER, callback);
            } else {
                forward(sms, next, callback);
            }
        }
    }
}
