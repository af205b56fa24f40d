/*
 * Filter for call filter mode 0, applying the legacy settings in a fixed order: the master switch,
 * the hidden number check, then only the first enabled switch among blacklist, night silence,
 * whitelist and contacts.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

final class LegacyCallFilter extends CallFilterChain.BaseCallFilter {

    @Override
    public final void filterCall(FilteredCallEntity entity, ActionCallback callback) {
        CallFilterConfig config = CallFilterConfig.Holder.getInstance();
        // 来电开关
        if (!config.isEnabled()) {
            passToNext(entity, callback);
            return;
        }

        // 匹配来电号码
        String phoneNumber = entity.number;
        CallNumberInfo callNumberInfo = new CallNumberInfo(phoneNumber);

        // A missing number is blocked only when the hidden call switch is on, and this runs before
        // any list switch.
        if (config.isHideCallEnabled() && EmptyChecks.isEmpty(phoneNumber)) {
            blockCall(entity, Rule.Old.INTERCEPT_HIDE, callback);
            return;
        }

        // The switches form an else-if chain: with the blacklist on, the night silence, whitelist
        // and contact rules are never looked at, even for a number that is not black.
        if (config.isBlackListEnabled()) {
            if (callNumberInfo.isBlack()) {
                blockCall(entity, Rule.Old.INTERCEPT_BLACK, callback);
                return;
            }
        } else if (config.isNightSilenceEnabled()) {
            // A silent block needs the time window plus a number that is neither a contact nor red.
            if (TimeWindow.isWithin(config.getNightSilenceStart(), config.getNightSilenceEnd()) && !callNumberInfo.isContact() && !callNumberInfo.isRed()) {
                blockCall(entity, Rule.Old.INTERCEPT_SILENT, callback);
                return;
            }
        } else if (config.isWhiteListEnabled()) {
            // With the whitelist switch on, both outcomes end in passToNext.
            if (callNumberInfo.isFiltered()) {
                passToNext(entity, callback);
                return;
            }
        } else if (!config.isContactEnabled() && callNumberInfo.isContact()) {
            blockCall(entity, Rule.Old.INTERCEPT_CONTACT, callback);
            return;
        }

        passToNext(entity, callback);
    }
}
