/*
 * Adds list, contact and call-type switches plus the stranger SMS rule on top of
 * TcProtectConfigBase, reading and writing every key through the inherited prefs store, so they
 * share one store with the base rule and log settings. Each boolean getter returns true when its
 * key has never been written, except isHideCallEnabled, which returns false. The class and its
 * constructor are package-private, so only classes in this package, such as CallFilterConfig, can
 * extend it.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.stragty.Rule;

abstract class FilterRuleConfigBase extends TcProtectConfigBase implements SmsSifterConfig {

    FilterRuleConfigBase() {}

    /**
     * Key strings are the persisted identifiers; changing one leaves earlier values behind under
     * the old name.
     */
    private static final String PSEUDO_SMS_INTERCEPT_KEY = "pseudo_sms_intercept_function_enable";

    private static final String BLACK_LIST_KEY = "black_list";

    private static final String RED_LIST_KEY = "red_list";

    private static final String WHITE_LIST_KEY = "white_list";

    private static final String CONTACT_KEY = "contact";

    private static final String ONE_RING_CALL_KEY = "one_ring_call";

    private static final String HIDE_CALL_KEY = "hide_call";

    private static final String STRANGER_SMS_RULE_KEY = "stranger_sms_rule";

    @Override
    public boolean isPseudoSmsInterceptEnabled() {
        return prefs.getBoolean(PSEUDO_SMS_INTERCEPT_KEY, true);
    }

    @Override
    public void setPseudoSmsInterceptEnabled(boolean enable) {
        prefs.putBoolean(PSEUDO_SMS_INTERCEPT_KEY, enable);
    }

    @Override
    public boolean isBlackListEnabled() {
        return prefs.getBoolean(BLACK_LIST_KEY, true);
    }

    @Override
    public void setBlackListEnabled(boolean enable) {
        prefs.putBoolean(BLACK_LIST_KEY, enable);
    }

    @Override
    public boolean isRedListEnabled() {
        return prefs.getBoolean(RED_LIST_KEY, true);
    }

    @Override
    public void setRedListEnabled(boolean enable) {
        prefs.putBoolean(RED_LIST_KEY, enable);
    }

    @Override
    public boolean isWhiteListEnabled() {
        return prefs.getBoolean(WHITE_LIST_KEY, true);
    }

    @Override
    public void setWhiteListEnabled(boolean enable) {
        prefs.putBoolean(WHITE_LIST_KEY, enable);
    }

    @Override
    public boolean isContactEnabled() {
        return prefs.getBoolean(CONTACT_KEY, true);
    }

    @Override
    public void setContactEnabled(boolean enable) {
        prefs.putBoolean(CONTACT_KEY, enable);
    }

    @Override
    public boolean isOneRingCallEnabled() {
        return prefs.getBoolean(ONE_RING_CALL_KEY, true);
    }

    @Override
    public void setOneRingCallEnabled(boolean enable) {
        prefs.putBoolean(ONE_RING_CALL_KEY, enable);
    }

    @Override
    public boolean isHideCallEnabled() {
        // Unlike the other switches here, hidden-call handling is off by default.
        return prefs.getBoolean(HIDE_CALL_KEY, false);
    }

    @Override
    public void setHideCallEnabled(boolean enable) {
        prefs.putBoolean(HIDE_CALL_KEY, enable);
    }

    public Rule getStrangerSmsRule() {
        // This reads the key with getLong, matching the putLong in the setter below. The
        // getter's default is 0.
        return Rule.Stranger.getItem((int) prefs.getLong(STRANGER_SMS_RULE_KEY, 0));
    }

    /**
     * Only Rule.Stranger values are accepted here, while the getter's declared return type is the
     * wider Rule.
     */
    public void setStrangerSmsRule(Rule.Stranger strangerRule) {
        // Stores the rule's value as a long under the same key the getter reads with getLong.
        prefs.putLong(STRANGER_SMS_RULE_KEY, strangerRule.getValue());
    }
}
