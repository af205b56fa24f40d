/*
 * Turns a recorded SMS and a textual block reason into a SiftedSmsEntity carrying a Rule, and
 * hands it to SmsHandlerChain.SmsActions.processSms, optionally after the URL check. record stores
 * the rule in the shared blockRule field before any handler runs, and the default handler reads
 * that field when it blocks. The default handler's forward also ends in blockWith, so forwarding
 * from the URL check still records the message.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

public final class SmsRuleDispatcher implements SmsRecorder {

    public static final class Switches {
        /**
         * Static, so the switch applies to every dispatcher in the process; it stays false until
         * setEnabled(true) is called.
         */
        private static boolean enabled = false;

        /**
         * Enables the url check before the rule is applied.
         */
        public static void setEnabled(boolean enabled) {
            Switches.enabled = enabled;
        }
    }

    Rule blockRule;

    private SmsHandlerChain.SmsHandler defaultSifter = null;

    /**
     * get rule.
     */
    private static Rule toRule(String blockReason) {
        // Matches the fixed labels exactly; any other text, including null, falls through to
        // Rule.Common.SMART.
        return "只拦截黑名单".equals(blockReason)
            ? Rule.Common.BLACK
            : "全部拦截".equals(blockReason)
            ? Rule.Common.ALL
            : "只接收联系人".equals(blockReason)
            ? Rule.Common.CONTACT
            : "只接收白名单".equals(blockReason)
            ? Rule.Common.WHITE
            : "关键字拦截".equals(blockReason)
            ? Rule.Smart.KEYWORD
            : "黑名单拦截".equals(blockReason)
            ? Rule.Smart.SMART_BLACK
            : "伪基站拦截".equals(blockReason)
            ? Rule.Smart.PSEUDO_SMS
            : Rule.Common.SMART;
    }

    public SmsRuleDispatcher() {
        defaultSifter = new SmsHandlerChain.SmsHandler() {
            @Override
            public void handle(SiftedSmsEntity sms, SmsHandlerChain.SmsHandler next, ActionCallback callback) {
                // Blocks with whatever blockRule the latest record call stored, so record must set
                // that field first; the callback argument is not used.
                blockWith(sms, blockRule, null);
            }

            @Override
            public void forward(SiftedSmsEntity sms, SmsHandlerChain.SmsHandler next, ActionCallback callback) {
                // Forwarding therefore lands in handle and then blockWith, using the stored rule.
                handle(sms, null, null);
            }

            @Override
            public void blockWith(SiftedSmsEntity sift, Rule block_reason, ActionCallback cb) {
                sift.block_reason = block_reason;
                SmsHandlerChain.SmsActions.processSms(sift);
            }
        };
    }

    /**
     * @param phone Address of current sms.
     * @param body Body of message.
     * @param date Time the message was received.
     * @param blockReason Name of the rule to apply.
     */
    @Override
    public final void record(String phone, String body, long date, String blockReason) {
        SiftedSmsEntity send_sifter = new SiftedSmsEntity();
        send_sifter.address = phone;
        send_sifter.body = body;
        send_sifter.date = date;

        blockRule = toRule(blockReason);

        if (Switches.enabled) {
            // defaultSifter is passed as the next handler, so a message that the URL check
            // forwards still reaches blockWith with the stored rule.
            new UrlSmsSifter().handle(send_sifter, defaultSifter, null);
        } else {
            defaultSifter.handle(send_sifter, null, null);
        }
    }

}
