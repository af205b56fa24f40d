/*
 * Decides whether an incoming SMS is blocked, and under which rule, from the rule currently held
 * by CallFilterConfig. It then either calls blockWith with that rule or forwards the message to
 * the next handler in the chain. Under the SMART rule the address and body are checked in a fixed
 * order; the other rules are simple address tests. Each path ends in exactly one blockWith or one
 * forward.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

final class SmartSmsSifter extends SmsHandlerChain.AbstractSmsHandler {

    @Override
    public final void handle(SiftedSmsEntity sms, SmsHandlerChain.SmsHandler next, ActionCallback callback) {
        SmsAddressChecker checker = new SmsAddressChecker(sms.address);
        String body = sms.body;

        // The rule is read once, so the SMART checks and the rule chain below see the same value
        // for this message.
        Rule rule = CallFilterConfig.Holder.getInstance().getRule();
        if (Rule.Common.SMART.equals(rule)) {
            // 1. 黑名单
            if (checker.isBlack()) {
                blockWith(sms, Rule.Smart.SMART_BLACK, callback);
                return;
            } else if (checker.matchesKeyword(body)) { // 敏感词
                blockWith(sms, Rule.Smart.KEYWORD, callback);
                return;
            } else { // 进行伪基站分析
                // Passed to the native analyser as 1 when the address starts with 106 and as 0
                // otherwise; for example, an address of 10690000 gives 1.
                boolean isAnswering = checker.getNumber().startsWith("106");

                // 伪基站
                if (CallFilterConfig.Holder.getInstance().isPseudoSmsUploadEnabled()
                    && SmsAddressChecker.isPseudoEnabled()
                    && SmsAddressChecker.isSpamBody(body, isAnswering ? 1 : 0)) {
                    blockWith(sms, Rule.Smart.PSEUDO_SMS, callback);
                    return;
                } else { // 垃圾短信分析
                    // This is also reached when the pseudo checks are on but the body was not
                    // flagged, so the native analyser can run a second time on the same body.
                    boolean isSpam = SmsAddressChecker.isSpamBody(body, isAnswering ? 1 : 0);
                    if (isSpam) {
                        blockWith(sms, Rule.Common.SMART, callback);
                        return;
                    }
                }
            }
        }

        // A SMART message that passed every check above falls through to here; none of these
        // branches match SMART, so it is forwarded.
        if (Rule.Common.BLACK.equals(rule)) {
            if (checker.isBlack()) {
                blockWith(sms, Rule.Common.BLACK, callback);
                return;
            }
        } else if (Rule.Common.ALL.equals(rule)) {
            blockWith(sms, Rule.Common.ALL, callback);
            return;
        } else if (Rule.Common.CONTACT.equals(rule)) {
            // CONTACT passes only contacts, and WHITE passes only whitelisted ones.
            if (!checker.isContact()) {
                blockWith(sms, Rule.Common.CONTACT, callback);
                return;
            }
        } else if (Rule.Common.WHITE.equals(rule)) {
            if (!checker.isWhite()) {
                blockWith(sms, Rule.Common.WHITE, callback);
                return;
            }
        }
        // 将短信放行
        forward(sms, next, callback);
    }
}
