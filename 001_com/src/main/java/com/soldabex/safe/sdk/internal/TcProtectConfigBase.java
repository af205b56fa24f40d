/*
 * Stores the intercept rule, log validity and a deprecated enable flag in the tcprotect_config
 * settings store opened by the constructor; subclasses reuse the protected prefs field for their
 * own keys. Enum-like values are saved as their getValue() ints and mapped back on read.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

abstract class TcProtectConfigBase implements ITcProtectConfig {

    protected SettingsStore prefs;

    TcProtectConfigBase() {
        prefs = SettingsStore.getInstance("tcprotect_config");
    }

    private static final String INTERCEPT_RULE_KEY = "intercept_rule";

    private static final String LOG_VALIDITY_KEY = "intercept_log_validity";

    @Deprecated
    private static final String LEGACY_FILTER_KEY = "filter";

    @Override
    @Deprecated
    public boolean isEnabled() {
        return prefs.getBoolean(LEGACY_FILTER_KEY, true);
    }

    @Override
    @Deprecated
    public void setEnabled(boolean enable) {
        prefs.putBoolean(LEGACY_FILTER_KEY, enable);
    }

    @Override
    public Rule getRule() {
        // A never-written key yields 0, which is passed to RuleRegistry.getRuleByValue like any
        // stored value.
        return Rule.RuleRegistry.getRuleByValue(prefs.getInt(INTERCEPT_RULE_KEY, 0));
    }

    @Override
    public void setRule(Rule rule) {
        prefs.putInt(INTERCEPT_RULE_KEY, rule.getValue());
    }

    @Override
    public LogValidity getLogValidity() {
        return LogValidity.getItem(prefs.getInt(LOG_VALIDITY_KEY, 0));
    }

    @Override
    public void setLogValidity(LogValidity period) {
        prefs.putInt(LOG_VALIDITY_KEY, period.getValue());
    }
}
