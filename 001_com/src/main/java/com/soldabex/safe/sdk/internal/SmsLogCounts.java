/*
 * Counts the stored call, SMS and URL-risk log records that fall within the log-validity range
 * currently set in CallFilterConfig. Each count fetches the matching records from its DAO and
 * takes the list size.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;

public final class SmsLogCounts {
    private static int countSpamCallLogs() {
        ITcProtectConfig.LogValidity mSelectedDutyRange = CallFilterConfig.Holder.getInstance().getLogValidity();
        return SpamCallDao.Holder.get().getByValidity(mSelectedDutyRange).size();
    }

    private static int countSpamSmsLogs() {
        ITcProtectConfig.LogValidity mSelectedDutyRange = CallFilterConfig.Holder.getInstance().getLogValidity();
        return SpamSmsDao.SingletonHolder.getInstance().getByValidity(mSelectedDutyRange).size();
    }

    private static int countUrlRiskLogs() {
        ITcProtectConfig.LogValidity mSelectedDutyRange = CallFilterConfig.Holder.getInstance().getLogValidity();
        return UrlRiskLogDao.getInstance().getByValidity(mSelectedDutyRange).size();
    }
}
