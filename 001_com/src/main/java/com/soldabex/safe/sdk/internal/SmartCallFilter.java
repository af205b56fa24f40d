/*
 * Filter for call filter mode 1 that picks its test by the configured Rule: SMART combines the
 * hidden number, blacklist and night silence checks, while BLACK, ALL, CONTACT and WHITE each
 * apply one test. A call that no test blocks goes to passToNext.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

final class SmartCallFilter extends CallFilterChain.BaseCallFilter {

    @Override
    public final void filterCall(FilteredCallEntity entity, ActionCallback callback) {
        CallFilterConfig config = CallFilterConfig.Holder.getInstance();

        // 匹配来电号码
        String phoneNumber = entity.number;
        CallNumberInfo callNumberInfo = new CallNumberInfo(phoneNumber);

        // 策略为智能拦截
        Rule rule = CallFilterConfig.Holder.getInstance().getRule();
        // Under SMART the checks run in order, so a blacklisted number inside the night window is
        // recorded with SMART_BLACK, not SILENT, and a hidden call is recorded under
        // Rule.Common.SMART itself.
        if (rule == Rule.Common.SMART) {

            // 匹配不到号码
            if (config.isHideCallEnabled() && EmptyChecks.isEmpty(phoneNumber)) {
                blockCall(entity, Rule.Common.SMART, callback);
                return;
            }

            if (config.isBlackListEnabled() && callNumberInfo.isBlack()) {
                blockCall(entity, Rule.Smart.SMART_BLACK, callback);
                return;
            }

            // Contacts and short numbers are never silenced.
            if (config.isNightSilenceEnabled() && TimeWindow.isWithin(config.getNightSilenceStart(), config.getNightSilenceEnd())
                    && !callNumberInfo.isContact() && !callNumberInfo.isShortNumber()) {
                blockCall(entity, Rule.Smart.SILENT, callback);
                return;
            }
        } else if (rule == Rule.Common.BLACK) {
            // BLACK ignores isBlackListEnabled and checks the list directly; CONTACT and WHITE
            // block every number not in their list.
            if (callNumberInfo.isBlack()) {
                blockCall(entity, Rule.Common.BLACK, callback);
                return;
            }
        } else if (rule == Rule.Common.ALL) {
            blockCall(entity, Rule.Common.ALL, callback);
            return;
        } else if (rule == Rule.Common.CONTACT) {
            if (!callNumberInfo.isContact()) {
                blockCall(entity, Rule.Common.CONTACT, callback);
                return;
            }
        } else if (rule == Rule.Common.WHITE) {
            if (!callNumberInfo.isWhite()) {
                blockCall(entity, Rule.Common.WHITE, callback);
                return;
            }
        }

        // Any other rule value, null included, blocks nothing.
        passToNext(entity, callback);
    }
}
