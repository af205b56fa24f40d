package com.soldabex.safe.sdk.internal;

/**
 * Records received SMS.
 */

public interface SmsRecorder {

    /**
     * Record one received SMS.
     *
     * @param phone       address of the SMS
     * @param body        body of the SMS
     * @param date        time the SMS was received
     * @param blockReason name of the rule to apply
     */
    void record(String phone, String body, long date, String blockReason);
}
